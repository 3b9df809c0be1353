package com.evmemex.oneapp.utils;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * This object is used to monitor changes in a WebView page, making it
 * available for code to inspect.
 * It installs a web view client that reports finished page loads and
 * URL loading decisions to a listener.
 */
public class WebViewMonitor {

    private static ILogger logger;

    public interface Listener {
        void onPageFinished(String url);
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    private Listener listener;
    private WebViewClient webViewClient;

    /**
     * The context must be a CordovaWebView or a WebView; any other type throws
     * IllegalArgumentException, and null throws NullPointerException from getClass().
     */
    public <T> WebViewMonitor(T context, Listener listener) {
        // Assigned before the clients are created, because createCordovaWebViewClient reads this
        // field.
        this.listener = listener;
        // The logger is static but set by every constructor, so log() needs at least one monitor
        // to have been built first.
        this.logger = LogFactory.getInstance().getLogger();
        WebView webView;
        if (context instanceof CordovaWebView) {
            CordovaWebView cordovaWebView = (CordovaWebView) context;
            // The cast assumes the Cordova engine is a SystemWebViewEngine; any other engine
            // throws ClassCastException.
            SystemWebViewEngine engine = (SystemWebViewEngine) cordovaWebView.getEngine();
            webView = (WebView) cordovaWebView.getView();
            webViewClient = createCordovaWebViewClient(engine);
        } else if (context instanceof WebView) {
            webView = (WebView) context;
            webViewClient = createVanillaWebViewClient(listener);
        } else {
            throw new IllegalArgumentException(
                    "WebViewMonitor constructor called with invalid argument: " + context.getClass());
        }

        // Replaces whatever client the view had before.
        webView.setWebViewClient(webViewClient);
    }

    /**
     * This allows subclasses to create custom web view clients.
     * @return A custom web view client to use for Cordova-based web view.
     */
    protected SystemWebViewClient createCordovaWebViewClient(SystemWebViewEngine engine) {
        return new CordovaWebViewClient(engine, listener);
    }

    private WebViewClient createVanillaWebViewClient(Listener listener) {
        return new VanillaWebViewClient(listener);
    }

    static class CordovaWebViewClient extends SystemWebViewClient {
        Listener listener;

        public CordovaWebViewClient(SystemWebViewEngine parentEngine, Listener listener) {
            super(parentEngine);
            this.listener = listener;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The listener is asked first; Cordova's own handling runs only when the listener
            // returns false.
            return getListener().shouldOverrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * This transfers control to the listener once the page in question has finished loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Super runs first so the engine finishes its page-load handling before the listener
            // sees the URL.
            super.onPageFinished(view, url);
            doOnFinish(view, url, getListener());
        }

        protected Listener getListener() {
            return listener;
        }

    }

    static class VanillaWebViewClient extends WebViewClient {
        Listener listener;

        public VanillaWebViewClient(Listener listener) {
            this.listener = listener;
        }

        /**
         * Newer WebViews call this overload and older ones call the String overload; both forward
         * to the same listener.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return listener.shouldOverrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * This transfers control to the listener once the page in question has finished loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            doOnFinish(view, url, listener);
        }
    }

    /**
     * Shared by both clients: logs the URL, then forwards it to the listener.
     */
    static void doOnFinish(WebView view, String url, Listener listener) {
        log("WebView url load: " + url);
        listener.onPageFinished(url);
    }

    protected static void log(String message) {
        logger.d("WebViewMonitor::" + message);
    }
}
