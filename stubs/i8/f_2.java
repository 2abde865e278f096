// Stand-in for the consent SDK's entry point: one process-wide consent information (see c_2);
// no form is ever required, so both form calls report success (a null error) at once.
package i8;

import android.app.Activity;
import android.content.Context;

public final class f_2 {

    private static final c_2 INFORMATION = new c_2();

    private f_2() {
    }

    /** The consent information. */
    public static c_2 a(Context context) {
        return INFORMATION;
    }

    /** Loads and shows the consent form if required: it never is. */
    public static void b(Activity activity, b_2.a_2 listener) {
        listener.a(null);
    }

    /** Shows the privacy options form: there is none to show. */
    public static void c(Activity activity, b_2.a_2 listener) {
        listener.a(null);
    }
}
