// Stand-in for AdMob's interstitial load callback: onAdFailedToLoad on failure, onAdLoaded with
// the loaded ad on success.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    /** The load failed. */
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    /** The load succeeded. */
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
