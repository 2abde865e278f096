/*
 * Contract for loading promoted apps, showing an interstitial, and reporting that no ad is
 * available.
 */
package app.ads;

import android.view.View;

public interface AdManager {

    void loadAds();

    void loadAdsForActivity();

    void showInterstitial();

    boolean isLoading();

    View getView();

    interface AdListener {

         void onAdUnavailable();
    }
}
