package com.evmemex.common.eventbus;

import android.webkit.WebView;

/**
 * A web view on the bus: its component ID, the web view and a description for the log.
 */
public class WebViewWrapper extends Subscriber {
    final String id;
    final WebView webView;
    final String description;
    boolean enabled = true;

    WebViewWrapper(String id, WebView webView, String description) {
        this.id = id;
        this.webView = webView;
        this.description = description;
    }
}
