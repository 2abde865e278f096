/*
 * Drives the premium screen and the consent flow the way a user would, starting from MainPage. The
 * premium screen is built from the intent that MainPage's premium button started. Billing is
 * unavailable in this environment, so every purchase path must leave no subscription. The consent
 * test checks that a request calls back with no error and then allows ads.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ads2.AppUtils;
import com.google.android.ump.FormError;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Test
    public void plansShowAndAPurchaseIsRefusedSoNothingUnlocks() {
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        main.findViewById(R.id.btn_premium).performClick();
        // Reusing the intent MainPage started means PremiumActivity gets whatever extras the
        // button puts on it, not ones made up by the test.
        Intent open = shadowOf(main).getNextStartedActivity();
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, open).setup().get();
        for (int plan : new int[]{R.id.annual_plan_lay, R.id.monthly_plan_lay, R.id.weekly_plan_lay}) {
            assertTrue(premium.findViewById(plan).isShown());
        }

        // With no billing service, tapping a plan shows the billing_unavailable toast instead of
        // starting a purchase.
        premium.findViewById(R.id.annual_plan_lay).performClick();
        assertEquals(premium.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        premium.findViewById(R.id.purchase_template_layout).performClick();
        // The purchase template was tapped, but hasAnySubscription must still be false because no
        // purchase could complete.
        assertFalse(AppUtils.hasAnySubscription(premium));
        premium.findViewById(R.id.btn_restorePurchase).performClick();
        assertEquals(premium.getString(R.string.no_purchases), ShadowToast.getTextOfLatestToast());
        premium.findViewById(R.id.txt_continue).performClick();
        assertTrue(premium.isFinishing());
    }

    @Test
    public void consentRequestReachesTheConsentServiceAndItsCallback() {
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        // The slot is seeded with a non-null error, so the assertNull below proves the callback
        // ran and passed null; if the callback never ran, the seed would remain.
        final FormError[] result = {new FormError(-1, "not called")};
        ConsentManager consent = ConsentManager.getInstance(main);
        // The result is checked without idling the looper, so the callback has to have run by the
        // time requestConsent returns.
        consent.requestConsent(main, error -> result[0] = error);
        assertNull(result[0]);
        assertTrue(consent.canRequestAds());
        assertFalse(consent.isPrivacyOptionsRequired());
    }
}
