/*
 * Shows a shimmer placeholder while an embedded WebView loads a page, then swaps the placeholder
 * for the page once loading finishes. The constructor inflates the layout and starts the shimmer.
 * setCardValue resets the WebView and hands the URL to setupWebView, whose page-finished callback
 * reveals the page and stops the shimmer. setShimmer puts the view back into the placeholder state
 * without loading anything. A null URL hides both the page and the placeholder.
 */
package com.garrivik.milestone.action_search.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.belvelor.common.R;

public class SearchWebview extends FrameLayout {

    Context context;
    WebView webView;
    ShimmerFrameLayout container;

    public SearchWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialiseView();
    }

    public void initialiseView(){

        // Inflating with this view as the root attaches the layout's children here, so the lookups
        // below search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.action_search_webview,this);
        webView = view.findViewById(R.id.webview_search);
        container = view.findViewById(R.id.shimmer_view_container);

        // The page stays hidden from the start, so the shimmer is the only visible content until
        // the first page finishes loading.
        webView.setVisibility(GONE);



        // The user agent is set only here, so every later load uses it; onPageStarted logs it.
        webView.getSettings().setUserAgentString(SCDeviceUtil.getUserAgentString());




        container.setVisibility(VISIBLE);
        container.startShimmer();
    }


    public void setCardValue(String webviewUrl) {

        webView.setVisibility(GONE);
        container.setVisibility(VISIBLE);
        container.startShimmer();

        // Clearing the back history and the drawn content keeps the earlier URL's page and history
        // from carrying over to the new load.
        webView.clearHistory();
        webView.clearView();

        setupWebView(webviewUrl);
    }

    public void setShimmer() {
        webView.setVisibility(GONE);
        container.setVisibility(VISIBLE);
        container.startShimmer();
    }

    private void setupWebView(String webviewUrl) {
        if (webviewUrl != null) {
            webView.getSettings().setDomStorageEnabled(true);
            // With a connection the default cache rules apply. Offline, a cached copy is used if
            // one exists, and the network is tried otherwise.
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            if (!NetworkUtils.getInstance().isNetworkConnected()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            webView.loadUrl(webviewUrl);

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Logger.d("User agent: " + view.getSettings().getUserAgentString());
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Only a finished load reveals the WebView. Until then the shimmer set by the
                    // callers stays on screen.
                    webView.setVisibility(VISIBLE);
                    container.setVisibility(GONE);
                    container.stopShimmer();
                }
            });
        } else {
            webView.setVisibility(GONE);
            container.setVisibility(GONE);
        }

    }
}
