/*
 * Cordova web view that, before every load, sets the LoadUrlTimeoutValue preference to 999999 and
 * then hands the URL to the standard CordovaWebViewImpl load.
 */
package com.garrivik.milestone.utils;

import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;

@ExcludeGenerated
public class CustomCordovaWebViewImpl extends CordovaWebViewImpl {

    public CustomCordovaWebViewImpl(CordovaWebViewEngine cordovaWebViewEngine) {
        super(cordovaWebViewEngine);
    }

    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        // Written just before the parent call, so the load that follows reads this value whatever
        // the preference held before.
        super.getPreferences().set("LoadUrlTimeoutValue", 999999);
        super.loadUrlIntoView(url, recreatePlugins);
    }

}
