/*
 * Holds one interstitial ad for the whole process. The first getInstance call starts a load; the
 * load and show callbacks fill interstitialAd and clear it after use. showAd shows the stored ad
 * when one is loaded and otherwise may fall back to a house ad.
 */
package app.ads2;

import android.app.Activity;

import helper.AdManager;

import com.ElbeRel.SlowMotionVideo.MainPage;
import com.ElbeRel.SlowMotionVideo.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialManager {

    private static volatile InterstitialManager instance;

    protected InterstitialAd interstitialAd;

    private InterstitialManager(Activity activity) {
        loadAd(activity);

    }

    /**
     * The activity matters only on the first call, when it starts the first load; later calls
     * return the existing instance and ignore it.
     */
    public static synchronized InterstitialManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new InterstitialManager(activity);
        }
        return instance;
    }

    public void loadAd(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                activity,
                activity.getString(R.string.add_idntra),
                adRequest,
                new InterstitialLoadCallback(this,activity));
    }
    /**
     * Returns true only when a loaded ad was shown. The house-ad fallback, when AdManager allows
     * it, still returns false.
     */
    public boolean showAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            return true;
        }
        else{
            if(AdManager.getInstance().shouldShow(activity))
            {
                MainPage.houseAds.showInterstitial();
            }

        }
        return false;
    }
}
