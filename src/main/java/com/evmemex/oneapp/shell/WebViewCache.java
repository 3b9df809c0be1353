/*
 * Keeps one reusable web view per key and creates it the first time it is requested. Menus with
 * cache set get their own view keyed by URL, while the rest share one view per menu type under the
 * SHARED_ prefix. Cordova menus get a CordovaWebView from CordovaHelper, and all others get a
 * plain WebView with its user agent configured. clearCache destroys every stored view and empties
 * the map.
 */
package com.evmemex.oneapp.shell;

import android.content.Context;
import android.webkit.WebView;

import com.evmemex.oneapp.shell.menu.Menu;
import com.evmemex.oneapp.shell.menu.MenuType;
import com.evmemex.oneapp.utils.CordovaHelper;
import com.evmemex.oneapp.utils.WebViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaWebView;

public class WebViewCache {

  static final String SHARED = "SHARED_";
  Map<String, Object> webViews = new HashMap<>();
  private final Context context;
  private final CordovaHelper cordovaHelper;
  private final WebViewHelper webViewHelper;

  public WebViewCache(
      final Context context, CordovaHelper cordovaHelper, WebViewHelper webViewHelper) {
    this.context = context;
    this.cordovaHelper = cordovaHelper;
    this.webViewHelper = webViewHelper;
  }

  public <T> T getWebView(final Menu menu) {
    // Two cached menus with the same URL share a view even if their types differ, and that view's
    // class is fixed by whichever menu asked first.
    String key = menu.getCache() ? menu.getUrl() : (SHARED + menu.getType());

    Object webView = webViews.get(key);
    if (webView == null) {
      Class clazz = menu.getType().equals(MenuType.WEB_CORDOVA) ? CordovaWebView.class : WebView.class;
      webView = createWebView(clazz);
      webViews.put(key, webView);
    }
    // The cast is unchecked, so a caller that asks for a type different from the one stored under
    // the key fails with ClassCastException at the call site.
    return (T) webView;
  }

  protected <T> T createWebView(Class<T> klass) {
    if (klass.equals(CordovaWebView.class)) {
      return (T) cordovaHelper.createCordovaWebView();
    } else {
      WebView webView = new WebView(context);
      webViewHelper.configureUserAgent(webView);
      return (T) webView;
    }
  }

  void clearCache() {
    for (Map.Entry<String, Object> entry : webViews.entrySet()) {
      Object view = entry.getValue();
      if (view instanceof WebView) {
        ((WebView) view).destroy();
      } else if (view instanceof CordovaWebView) {
        ((CordovaWebView) view).handleDestroy();
      }
    }
    // Clearing after destroying keeps destroyed views from being handed out again; the next
    // getWebView builds a fresh one.
    webViews.clear();
  }
}
