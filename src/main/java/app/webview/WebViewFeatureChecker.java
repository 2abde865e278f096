package app.webview;

import androidx.webkit.internal.WebViewFeatureInternal;

public abstract class WebViewFeatureChecker {

    /**
     * Checks whether the given WebView feature is supported.
     *
     * @param feature the feature string to check for support.
     * @return whether the feature is supported by the current WebView.
     */
    public static boolean isFeatureSupported(String feature) {
        // This delegates directly; no result is cached here.
        return WebViewFeatureInternal.isSupported(feature);
    }
}
