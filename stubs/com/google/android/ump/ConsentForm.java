// Stand-in for the consent SDK's consent form type: it only holds the listener that learns a
// form was dismissed (or was not needed). The stand-in never shows a form.
package com.google.android.ump;

public interface ConsentForm {

    /** Called when the form is done; the error is null when all went well. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
