// Stand-in for AdMob's interstitial ad: there is no ad network, so every load answers "no fill"
// through the callback's a(m_2), posted on the main looper. No ad is ever made.
package j6;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import w5.g_2;
import w5.l_2;
import w5.m_2;

public abstract class a_2 {

    /** AdMob's code for "the request succeeded but no ad was returned". */
    private static final int ERROR_CODE_NO_FILL = 3;

    /** Loads an interstitial: always reports no fill, after the caller returns. */
    public static void b(Activity activity, String adUnitId, g_2 request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new m_2(ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    /** Sets the full-screen content callback. */
    public abstract void c(l_2 callback);

    /** Shows the ad. */
    public abstract void e(Activity activity);
}
