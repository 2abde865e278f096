// Stand-in for AdMob's banner view: there is no ad network here, so a load records the request
// and reports nothing, and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    /** Used when the view is declared in a layout. */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Load: the request is kept, no ad comes back, nothing is shown. */
    public void loadAd(AdRequest request) {
        // Nothing is fetched and no listener is told, unlike AdMob's AdView, which requests an ad
        // and reports through its AdListener.
        lastRequest = request;
    }

    /** Destroy: forgets the request. */
    public void destroy() {
        lastRequest = null;
    }

    /** Pause: nothing is running. */
    public void pause() {
    }

    /** Resume: nothing to restart. */
    public void resume() {
    }
}
