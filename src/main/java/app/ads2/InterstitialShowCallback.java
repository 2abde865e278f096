package app.ads2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Reaches the manager and activity only through the load callback.
 */
class InterstitialShowCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialShowCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdClicked() {
    }

    // Drop the used ad and load a fresh one.
    @Override
    public void onAdDismissedFullScreenContent() {
        loadCallback.manager.interstitialAd = null;
        loadCallback.manager.loadAd(loadCallback.activity);

    }

    /**
     * Same as onAdDismissedFullScreenContent: a failed ad is dropped and a new load starts.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        loadCallback.manager.interstitialAd = null;
        loadCallback.manager.loadAd(loadCallback.activity);
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
