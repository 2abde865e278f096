package app.webview;

import b1.s_2;

public abstract class WebViewFeatureChecker {

    /**
     * Checks whether the given WebView feature is supported.
     *
     * @param feature the feature string to check for support.
     * @return whether the feature is supported by the current WebView.
     */
    public static boolean isFeatureSupported(String feature) {
        // This delegates directly; no result is cached here.
        return s_2.b(feature);
    }
}
