/*
 * Prepares Cordova for one activity. It reads the Cordova config, builds a CordovaInterfaceImpl
 * that forwards plugin messages to a listener, and creates web views or wraps existing ones with
 * the loaded plugins and preferences. init must run before either web view factory, because
 * preferences, pluginEntries and cordovaInterface are only set there. Both factories end in
 * initCordovaWebView, which initializes a view at most once and hands its plugin manager to the
 * interface. Subclasses can override the protected factory methods to replace the parser, engine
 * or web view creation.
 */
package com.evmemex.oneapp.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evmemex.oneapp.R;

import java.util.ArrayList;

import org.apache.cordova.Config;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Wrapper class for configuring, initializing, and creating instances of classes from the Cordova library
 */
public class CordovaHelper
{
    protected AppCompatActivity activity;
    protected ICordovaMessageListener cordovaMessageListener;

    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;

    public CordovaHelper(AppCompatActivity activity, ICordovaMessageListener cordovaMessageListener)
    {
        this.activity = activity;
        this.cordovaMessageListener = cordovaMessageListener;
    }

    /**
     * Config is loaded first because the interface and later web views depend on it; a null bundle
     * means a fresh start, so nothing is restored.
     */
    public void init(Bundle savedInstanceState)
    {
        loadConfig();
        cordovaInterface = makeCordovaInterface();

        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Needs init to have run, since the engine is built from preferences and initialization uses
     * cordovaInterface.
     */
    public CordovaWebView createCordovaWebView()
    {
        CordovaWebView cordovaWebView = makeWebView();
        initCordovaWebView(cordovaWebView, R.id.ukg_webview);
        return cordovaWebView;
    }

    /**
     * Creates a CordovaWebView from an existing SystemWebView that is located in the activity's layout.
     * @param resourceId the R.id of the Cordova WebView
     * @return a CordovaWebView, built from the passed in resource, with all its plugins initialized
     */
    public CordovaWebView makeWebViewFromLayoutResource(int resourceId)
    {
        // The view must already be in the activity's current layout; if it is not a SystemWebView
        // the cast throws.
        SystemWebView systemWebView = (SystemWebView) activity.findViewById(resourceId);
        SystemWebViewEngine engine = makeSystemWebViewEngine(systemWebView, preferences);
        CordovaWebView cordovaWebView = new CordovaWebViewImpl(engine);
        // A null id keeps the id the view already has in the layout.
        initCordovaWebView(cordovaWebView, null);
        return cordovaWebView;
    }

    public String getStringPreference(String key, String defaultValue)
    {
        // Returns the default when called before init has loaded the preferences.
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    public boolean getBooleanPreference(String key, boolean defaultValue)
    {
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    protected void loadConfig()
    {
        // Parses the activity's Cordova config and attaches the launching intent's extras to the
        // resulting preferences, then initializes Cordova's static Config.
        final ConfigXmlParser parser = getParser();

        parser.parse(activity);

        preferences = parser.getPreferences();

        preferences.setPreferencesBundle(activity.getIntent().getExtras());

        pluginEntries = parser.getPluginEntries();

        Config.init();
    }

    protected ConfigXmlParser getParser()
    {
        return new ConfigXmlParser();
    }

    CordovaInterfaceImpl makeCordovaInterface()
    {
        // Every plugin message goes to the listener, and its return value is handed back to
        // Cordova.
        return new CordovaInterfaceImpl(activity) {
            @Override
            public Object onMessage(String id, Object data) {
                return cordovaMessageListener.onMessage(id, data);
            }
        };
    }

    public CordovaInterfaceImpl getCordovaInterface()
    {
        return cordovaInterface;
    }

    /**
     * Initializes the given CordovaWebView if needed and notifies the Cordova interface of its plugins
     * @param webView the CordovaWebView to set up
     */
    protected void initCordovaWebView(CordovaWebView webView, Integer id)
    {
        if (id != null) {
            webView.getView().setId(id);
        }
        // A view that is already initialized is not initialized again, but its plugin manager is
        // still passed to the interface on every call.
        if (!webView.isInitialized()) {
          initWebView(webView);
        }
        cordovaInterface.onCordovaInit(webView.getPluginManager());

    }

    protected void initWebView(CordovaWebView webView) {
        webView.init(cordovaInterface, pluginEntries, preferences);
    }

    protected CordovaWebView makeWebView()
    {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine()
    {
        return CordovaWebViewImpl.createEngine(activity, preferences);
    }

    protected SystemWebViewEngine makeSystemWebViewEngine(SystemWebView webview, CordovaPreferences prefs)
    {
        return new SystemWebViewEngine(webview, prefs);
    }

    public interface ICordovaMessageListener
    {
        Object onMessage(String id, Object data);
    }
}
