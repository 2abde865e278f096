// Stand-in for the consent SDK's consent information: an update always succeeds, consent is not
// required, no privacy options are needed, and ads may be requested.
package i8;

import android.app.Activity;

public class c_2 {

    /** Privacy options requirement status. */
    public enum c_3 {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }

    /** Called when the consent information was updated. */
    public interface b_3 {
        void a();
    }

    /** Called when the update failed. */
    public interface a_3 {
        void a(e_2 error);
    }

    c_2() {
    }

    /** Requests an update: succeeds at once, so onSuccess runs and onFailure never does. */
    public void a(Activity activity, d_2 params, b_3 onSuccess, a_3 onFailure) {
        onSuccess.a();
    }

    /** Privacy options are not required. */
    public c_3 b() {
        return c_3.NOT_REQUIRED;
    }

    /** Ads may be requested. */
    public boolean c() {
        return true;
    }
}
