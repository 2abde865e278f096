package app.webview;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import b1.g_2;
import b1.s_2;
import b1.t_2;
import b1.u_2;
import b1.v_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Static entry points for WebView features; every feature-gated call checks support first and
 * throws when the running WebView lacks it.
 */
public abstract class WebViewHelper {

    private static final Uri EMPTY_URI = Uri.parse("");
    private static final Uri ANY_ORIGIN_URI = Uri.parse("*");

    /**
     * Callback for messages posted to an object registered with
     * {@link #addWebMessageListener(WebView, String, Set, WebMessageListener)}.
     */
    public interface WebMessageListener {

        void onPostMessage(WebView view, WebMessagePort message, Uri sourceOrigin,
                           boolean isMainFrame, WebMessageReplyProxy replyProxy);
    }

    /**
     * Registers {@code listener} under {@code jsObjectName} for the given origin rules.
     * Throws if the WebView does not support the feature.
     */
    public static void addWebMessageListener(WebView webView,
                                             String jsObjectName,
                                             Set<String> allowedOriginRules,
                                             WebMessageListener listener) {

        // The support check runs before any provider object is created, so an unsupported WebView
        // fails without building a provider adapter.
        if (!s_2.U.d()) {
            throw s_2.a();
        }

        u_2 providerAdapter = getProviderAdapter(webView);
        // An empty set becomes an empty array. The array order follows the set's iteration order.
        providerAdapter.a(jsObjectName, allowedOriginRules.toArray(new String[0]),
                listener);
    }

    /**
     * Removes the listener previously registered under {@code jsObjectName}.
     * Throws if the WebView does not support the feature.
     */
    public static void removeWebMessageListener(
            WebView webView, String jsObjectName) {

        if (!s_2.U.d()) {
            throw s_2.a();
        }

        getProviderAdapter(webView).c(jsObjectName);
    }

    /**
     * Returns the package of the currently loaded WebView implementation, or null if it
     * cannot be determined.
     */
    public static PackageInfo getCurrentWebViewPackage() {
        // Build.VERSION_CODES.O is API 26. Below that, the loaded package is read by reflection
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return g_2.a();
        } else {
            try {
                return getLoadedPackageInfo();
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException
                     | NoSuchMethodException e) {
                // On older releases any reflection failure gives null, so callers must handle a
                // null result.
                return null;
            }
        }
    }

    // Reads the loaded package through the hidden android.webkit.WebViewFactory class.
    private static PackageInfo getLoadedPackageInfo() throws
            ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // The class is looked up by name at run time. getMethod finds only public methods, and
        // invoke(null) works only because the method is static.
        Class<?> webViewFactory = Class.forName("android.webkit.WebViewFactory");
        Method method = webViewFactory.getMethod("getLoadedPackageInfo");
        return (PackageInfo) method.invoke(null);
    }

    /**
     * Returns whether multiple processes are enabled for the WebView APIs.
     */
    public static boolean isMultiProcessEnabled() {
        if (s_2.R.d()) {
            return getFactory().getStatics().isMultiProcessEnabled();
        } else {
            throw s_2.a();
        }
    }

    private static u_2 getProviderAdapter(WebView webView) {
        // A new adapter and provider are built on every call. Nothing is cached across calls.
        return new u_2(createProvider(webView));
    }

    public static WebViewClient getWebViewClient(WebView webView) {
        final b1.a_2.e_2 feature = s_2.H;
        // The first branch wins when both checks pass. If neither passes, the call throws.
        if (feature.c()) {
            return g_2.d(webView);
        } else if (feature.d()) {
            return getProviderAdapter(webView).b();
        } else {
            throw s_2.a();
        }
    }

    private static v_2 getFactory() {
        return t_2.c();
    }

    private static WebViewProviderBoundaryInterface createProvider(WebView webView) {
        return getFactory().createWebView(webView);
    }

    /**
     * Sets a boolean flag on the given {@link WebView}.
     * Throws if the WebView does not support the feature.
     */
    public static void setWebViewFlag(WebView webView, boolean flag) {
        if (!s_2.f0.d()) {
            throw s_2.a();
        }
        getProviderAdapter(webView).d(flag);
    }
}
