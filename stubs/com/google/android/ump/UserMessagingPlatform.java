// Stand-in for the consent SDK's entry point: one process-wide consent information (see
// ConsentInformation); no form is ever required, so both form calls report success (a null
// error) at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    private static final ConsentInformation INFORMATION = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    /** The consent information. */
    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    /** Loads and shows the consent form if required: it never is. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Calls back at once with no error. The SDK may first load a form, show it, and report its
        // dismissal later.
        listener.onConsentFormDismissed(null);
    }

    /** Shows the privacy options form: there is none to show. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
