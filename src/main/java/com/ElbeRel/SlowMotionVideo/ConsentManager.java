package com.ElbeRel.SlowMotionVideo;

import android.app.Activity;
import android.content.Context;

import i8.b_2;
import i8.c_2;
import i8.d_2;
import i8.e_2;
import i8.f_2;

public class ConsentManager {


    private final c_2 consentInformation;

    /**
     * Created lazily and not synchronized; only the context given on the first call is used.
     */
    private static ConsentManager instance;

    private ConsentManager(Context context) {
        consentInformation = f_2.a(context);
    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }


    public boolean canRequestAds() {
        return consentInformation.c();
    }


    public void requestConsent(Activity activity, ConsentCallback callback) {
        // Configurar solicitação de consentimento
        i8.a_2 debugSettings = new i8.a_2.a_3(activity)
                .a("TEST-DEVICE-HASHED-ID")
                .b();

        d_2 params = new d_2.a_2()
                .b(debugSettings)
                .a();

        // On success the form is loaded; on failure the error goes straight to the callback.
        consentInformation.a(activity, params,
                () -> loadConsentForm(activity, callback),
                error -> notifyConsentResult(callback, error)); // Falha na verificação
    }


    private static void loadConsentForm(Activity activity, ConsentCallback callback) {
        f_2.b(activity, error -> notifyFormResult(callback, error));
    }


    /**
     * The check failure and the form result both end in onConsentStatus, so the callback cannot
     * tell which step reported.
     */
    private static void notifyConsentResult(ConsentCallback callback, e_2 error) {
        callback.onConsentStatus(error);

    }

    private static void notifyFormResult(ConsentCallback callback, e_2 error) {
        callback.onConsentStatus(error);

    }


    public boolean isPrivacyOptionsRequired() {
        return consentInformation.b() == c_2.c_3.REQUIRED;
    }


    public void showPrivacyOptionsForm(Activity activity, b_2.a_2 listener) {
        f_2.c(activity, listener);
    }


    public interface ConsentCallback {
        void onConsentStatus(e_2 error);
    }
}
