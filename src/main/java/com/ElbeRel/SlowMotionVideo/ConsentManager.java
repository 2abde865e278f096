/*
 * Wraps the Google User Messaging Platform consent state in one shared instance. requestConsent
 * first refreshes the consent information, then loads and shows the consent form only if one is
 * required; a failed refresh and the form's outcome each reach the caller through ConsentCallback.
 * The privacy-options methods let a settings screen reopen the form after consent was given.
 */
package com.ElbeRel.SlowMotionVideo;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {


    private final ConsentInformation consentInformation;

    private static ConsentManager instance;

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }


    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }


    public void requestConsent(Activity activity, ConsentCallback callback) {
        // Configurar solicitação de consentimento
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("TEST-DEVICE-HASHED-ID")
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        // The form step starts only after a successful refresh, so it sees the current
        // requirement.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> loadConsentForm(activity, callback),
                error -> notifyConsentResult(callback, error)); // Falha na verificação
    }


    private static void loadConsentForm(Activity activity, ConsentCallback callback) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, error -> notifyFormResult(callback, error));
    }


    /**
     * Refresh failures and form outcomes share one callback, so the caller has a single result
     * path.
     */
    private static void notifyConsentResult(ConsentCallback callback, FormError error) {
        callback.onConsentStatus(error);

    }

    private static void notifyFormResult(ConsentCallback callback, FormError error) {
        callback.onConsentStatus(error);

    }


    /**
     * Returns false for any status other than REQUIRED, including UNKNOWN.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }


    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }


    public interface ConsentCallback {
        void onConsentStatus(FormError error);
    }
}
