// Stand-in for AdMob's full-screen content callback: empty hooks the app overrides; the
// stand-in never shows an ad, so none of them is called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /** The ad was clicked. */
    public void onAdClicked() {
    }

    /** The ad was dismissed. */
    public void onAdDismissedFullScreenContent() {
    }

    /** The ad failed to show. */
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /** The ad recorded an impression. */
    public void onAdImpression() {
    }

    /** The ad was shown. */
    public void onAdShowedFullScreenContent() {
    }
}
