// Stand-in for the consent SDK's consent information: an update always succeeds, consent is not
// required, no privacy options are needed, and ads may be requested.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    /** Privacy options requirement status. */
    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }

    /** Called when the consent information was updated. */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Called when the update failed. */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    ConsentInformation() {
    }

    /** Requests an update: succeeds at once, so onSuccess runs and onFailure never does. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Calls onSuccess at once, on the caller's thread. The real SDK fetches the consent status
        // over the network and may call onFailure instead.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    /** Privacy options are not required. */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    /** Ads may be requested. */
    public boolean canRequestAds() {
        return true;
    }
}
