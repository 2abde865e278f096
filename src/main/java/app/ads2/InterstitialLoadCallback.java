/*
 * Receives the result of an interstitial load. On success it stores the ad in its
 * InterstitialManager and attaches an InterstitialShowCallback that points back to this object.
 * Through that link, the show callback reaches the same manager and the activity from load time,
 * so it can clear the ad and start the next load. On failure it clears the stored ad.
 */
package app.ads2;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final Activity activity;
    final InterstitialManager manager;

    InterstitialLoadCallback(InterstitialManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;

    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        manager.interstitialAd = null;

    }

    @Override
    public void onAdLoaded(InterstitialAd loadedAd) {
        onInterstitialReady(loadedAd);
    }

    public void onInterstitialReady(InterstitialAd interstitialAd) {
        manager.interstitialAd = interstitialAd;
        FullScreenContentCallback callback = new InterstitialShowCallback(this);
        interstitialAd.setFullScreenContentCallback(callback);
    }
}
