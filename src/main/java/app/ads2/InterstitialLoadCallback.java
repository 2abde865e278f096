package app.ads2;

import android.app.Activity;

import w5.l_2;
import w5.m_2;

/**
 * Keeps the activity so the show callback can reload with it.
 */
class InterstitialLoadCallback extends j6.b_2 {
    final Activity activity;
    final InterstitialManager manager;

    InterstitialLoadCallback(InterstitialManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;

    }

    @Override
    public void a(m_2 adError) {
        // Clearing the field makes showAd take its fallback path.
        manager.interstitialAd = null;

    }

    @Override
    public void b(Object loadedAd) {
        onInterstitialReady((j6.a_2) loadedAd);
    }

    /**
     * The ad is stored before the show callback is attached, so showAd can use it at once.
     */
    public void onInterstitialReady(j6.a_2 interstitialAd) {
        manager.interstitialAd = interstitialAd;
        l_2 callback = new InterstitialShowCallback(this);
        interstitialAd.c(callback);
    }
}
