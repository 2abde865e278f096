// Stand-in for AdMob's banner view: there is no ad network here, so a load records the request
// and reports nothing, and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import w5.g_2;
import w5.h_2;

public class AdView extends FrameLayout {

    private String adUnitId;
    private h_2 adSize;
    private g_2 lastRequest;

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

    public void setAdSize(h_2 adSize) {
        this.adSize = adSize;
    }

    /** Load: the request is kept, no ad comes back, nothing is shown. */
    public void b(g_2 request) {
        lastRequest = request;
    }

    /** Destroy: forgets the request. */
    public void a() {
        lastRequest = null;
    }

    /** Pause: nothing is running. */
    public void c() {
    }

    /** Resume: nothing to restart. */
    public void d() {
    }
}
