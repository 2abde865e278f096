package app.ads2;

import w5.l_2;

/**
 * Reaches the manager and activity only through the load callback.
 */
class InterstitialShowCallback extends l_2 {
    final InterstitialLoadCallback loadCallback;

    InterstitialShowCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void a() {
    }

    // Drop the used ad and load a fresh one.
    @Override
    public void b() {
        loadCallback.manager.interstitialAd = null;
        loadCallback.manager.loadAd(loadCallback.activity);

    }

    /**
     * Same as b: a failed ad is dropped and a new load starts.
     */
    @Override
    public void c(w5.b_2 adError) {
        loadCallback.manager.interstitialAd = null;
        loadCallback.manager.loadAd(loadCallback.activity);
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }
}
