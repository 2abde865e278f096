/*
 * Checks when the ad manager loads a banner and when its house interstitial is due, under
 * Robolectric with a real activity. The ad manager and billing manager are shared instances, so
 * purchases recorded by one test are cleared after it, leaving the next test owning nothing.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.BillingManager;
import helper.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdManager ads = AdManager.getInstance();

    @After
    public void ownNothing() {
        BillingManager.getInstance(activity).clearPurchases();
    }

    /**
     * Counts loadAd calls on an AdView whose loading is replaced. The result is 1 when the manager
     * asks for a banner and 0 otherwise.
     */
    private int bannerLoads() {
        final int[] loads = {0};
        ads.loadBanner(activity, new AdView(activity) {
            @Override
            public void loadAd(AdRequest request) {
                loads[0]++;
            }
        });
        return loads[0];
    }

    @Test
    public void bannerLoadsOnlyWhenAdsMayShowAndNothingIsOwned() {
        assertEquals(1, bannerLoads());

        BillingManager.getInstance(activity).recordPurchase(activity.getString(R.string.monthly_subs));
        assertEquals(0, bannerLoads());
        BillingManager.getInstance(activity).clearPurchases();

        // With no active network the manager reports that it cannot show a banner, and it loads
        // none.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ads.canShowBanner(activity));
        assertEquals(0, bannerLoads());
    }

    @Test
    public void houseInterstitialIsDueOnceAfterEachExport() {
        // This first call's result is ignored; it only uses up anything already due before the
        // test.
        ads.shouldShow(activity);
        assertFalse(ads.shouldShow(activity));
        ads.onVideoExported(activity, "/movies/a.mp4");
        assertTrue(ads.shouldShow(activity));
        assertFalse(ads.shouldShow(activity));

        ads.onVideoExported(activity, "/movies/b.mp4");
        // An ad-free purchase outweighs the export that made the ad due.
        BillingManager.getInstance(activity).recordPurchase(activity.getString(R.string.SKU_AD_FREE));
        assertFalse(ads.shouldShow(activity));
    }
}
