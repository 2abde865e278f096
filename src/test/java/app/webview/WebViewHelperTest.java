/*
 * Checks under Robolectric that the helper hands back the client set on the WebView through the
 * framework, and that adding a web message listener throws UnsupportedOperationException when no
 * provider supports it.
 */
package app.webview;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewHelperTest {

    @Test
    public void gatedCallThrowsWithoutProviderAndClientComesFromFramework() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        WebViewClient client = new WebViewClient();
        webView.setWebViewClient(client);

        assertSame(client, WebViewHelper.getWebViewClient(webView));
        // The "*" origin rule and the empty listener never matter, since the call throws first.
        assertThrows(UnsupportedOperationException.class, () -> WebViewHelper.addWebMessageListener(webView, "bridge",
                Collections.singleton("*"), (view, message, origin, isMainFrame, reply) -> { }));
    }
}
