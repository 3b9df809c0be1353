package com.evmemex.oneapp.utils;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.webkit.WebViewAssetLoader;

import com.evmemex.oneapp.BuildConfig;

/**
 * Sets up the shell's plain web views (menu and footer): the app's assets are served under
 * https://localhost/assets/, the host Cordova's config names.
 */
public class WebViewHelper {

    public void configureAssetLoader(AppCompatActivity activity, WebView webView, CordovaHelper cordovaHelper) {
        // The same host that Cordova serves its pages from, so both count as one origin.
        String hostname = cordovaHelper.getStringPreference("hostname", "localhost");
        final WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
                .setDomain(hostname)
                .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(activity))
                .build();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return assetLoader.shouldInterceptRequest(request.getUrl());
            }
        });
    }

    public void configureWebViewSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void configureUserAgent(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + " " + BuildConfig.USER_AGENT_SUFFIX);
    }
}
