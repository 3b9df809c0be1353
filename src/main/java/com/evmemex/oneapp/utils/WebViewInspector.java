package com.evmemex.oneapp.utils;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * This allows a consumer to inspect the HTML and URL of a WebView.
 * It uses a technique to send the data to a listener via a callback through a JavaScript interface object.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class WebViewInspector {
    WebView webView;
    WebViewListener listener;
    UkgPageInspector pageInspector;

    public interface WebViewListener {
        void onPageContentReady(String url, String content);
    }

    public WebViewInspector(WebView webView, WebViewListener listener) {
        this.webView = webView;
        this.listener = listener;
        this.pageInspector = new UkgPageInspector();
        // Registers the bridge object under DOM_ID; the javascript: URL from getJsURL calls
        // sendText through this same name.
        this.webView.addJavascriptInterface(pageInspector, UkgPageInspector.DOM_ID);
    }

    public void inspect() {
        String url = getJsURL();
        webView.loadUrl(url);
    }

    /**
     * Build the URL to call the "dom" object with the HTML and URL.
     *
     * @return A well-formed JavaScript URL.
     */
    static String getJsURL() {
        // The URL and page HTML are joined with '|' because informListener splits on that
        // character.
        final String html = "window.location.href + '|' + window.document.documentElement.innerHTML";
        return String.format("javascript:%s.sendText(%s)", UkgPageInspector.DOM_ID, html);
    }

    public void informListener(String html) {
        // String.split drops trailing empty pieces, so the first piece is taken as the URL and the
        // rest are re-joined with "|". For example, "u|a|b|" splits to ["u","a","b"], giving
        // content "a|b", and line 54 restores the final "|" to make "a|b|".
        String[] sections = html.split("\\|");
        String url = sections[0];
        StringBuffer content = new StringBuffer();
        for(int i=1; i < sections.length; i++) {
            if (i > 1) {
                content.append("|");
            }
            content.append(sections[i]);
        }
        if (html.endsWith("|")) {
            content.append("|");
        }
        listener.onPageContentReady(url, content.toString());
    }

    /**
     * Similar to a DOM definition for JavaScript if you are familiar with its use:
     *
     * Create a JavaScript interface that other code can use to communicate into this Java code.
     * See the Javadocs for addJavascriptInterface().
     */
    public class UkgPageInspector {
        static final String DOM_ID = "UkgPageInspector";

        @JavascriptInterface
        public void sendText(String html) {
            // JavaScript interface calls arrive on the WebView's bridge thread, not the UI thread,
            // so the listener is called there too.
            informListener(html);
        }
    }
}
