// Stand-in for AdMob's interstitial ad: there is no ad network, so every load answers "no fill"
// through the callback's onAdFailedToLoad, posted on the main looper. No ad is ever made.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    /** AdMob's code for "the request succeeded but no ad was returned". */
    private static final int ERROR_CODE_NO_FILL = 3;

    /** Loads an interstitial: always reports no fill, after the caller returns. */
    public static void load(Activity activity, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        // onAdLoaded is never called, unlike AdMob, which fetches an ad and calls onAdLoaded on
        // fill.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    /** Sets the full-screen content callback. */
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    /** Shows the ad. */
    public abstract void show(Activity activity);
}
