package app.webview;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebViewProviderAdapter;
import androidx.webkit.internal.WebViewProviderFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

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
    public interface WebMessageListener extends WebViewCompat.WebMessageListener {

        void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin,
                           boolean isMainFrame, JavaScriptReplyProxy replyProxy);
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
        if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }

        WebViewProviderAdapter providerAdapter = getProviderAdapter(webView);
        // An empty set becomes an empty array. The array order follows the set's iteration order.
        providerAdapter.addWebMessageListener(jsObjectName, allowedOriginRules.toArray(new String[0]),
                listener);
    }

    /**
     * Removes the listener previously registered under {@code jsObjectName}.
     * Throws if the WebView does not support the feature.
     */
    public static void removeWebMessageListener(
            WebView webView, String jsObjectName) {

        if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }

        getProviderAdapter(webView).removeWebMessageListener(jsObjectName);
    }

    /**
     * Returns the package of the currently loaded WebView implementation, or null if it
     * cannot be determined.
     */
    public static PackageInfo getCurrentWebViewPackage() {
        // Build.VERSION_CODES.O is API 26. Below that, the loaded package is read by reflection
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WebView.getCurrentWebViewPackage();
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
        if (WebViewFeatureInternal.MULTI_PROCESS.isSupportedByWebView()) {
            return getFactory().getStatics().isMultiProcessEnabled();
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }

    private static WebViewProviderAdapter getProviderAdapter(WebView webView) {
        // A new adapter and provider are built on every call. Nothing is cached across calls.
        return new WebViewProviderAdapter(createProvider(webView));
    }

    public static WebViewClient getWebViewClient(WebView webView) {
        final WebViewFeatureInternal feature = WebViewFeatureInternal.GET_WEB_VIEW_CLIENT;
        // The first branch wins when both checks pass. If neither passes, the call throws.
        if (feature.isSupportedByFramework()) {
            return webView.getWebViewClient();
        } else if (feature.isSupportedByWebView()) {
            return getProviderAdapter(webView).getWebViewClient();
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }

    private static WebViewProviderFactory getFactory() {
        return WebViewGlueCommunicator.getFactory();
    }

    private static WebViewProviderBoundaryInterface createProvider(WebView webView) {
        return getFactory().createWebView(webView);
    }

    /**
     * Sets a boolean flag, the audio mute, on the given {@link WebView}.
     * Throws if the WebView does not support the feature.
     */
    public static void setWebViewFlag(WebView webView, boolean flag) {
        // androidx.webkit 1.4.0 has neither the feature constant nor the adapter call, so the
        // loaded WebView's own feature list decides, and its provider method is reached by name
        // through the WebView's class loader.
        if (!BoundaryInterfaceReflectionUtil.containsFeature(getFactory().getWebViewFeatures(), "MUTE_AUDIO")) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
        WebViewProviderBoundaryInterface provider = createProvider(webView);
        try {
            Method method = Class.forName(WebViewProviderBoundaryInterface.class.getName(), false,
                    WebViewGlueCommunicator.getWebViewClassLoader()).getMethod("setAudioMuted", boolean.class);
            Proxy.getInvocationHandler(provider).invoke(provider, method, new Object[]{flag});
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
