/*
 * Builds the device user agent string sent as the User-Agent header, and a structured UserAgent
 * model describing the OS and app. The string lives in one static field. setUserAgent rebuilds it
 * from a base value plus app, build and device segments, appendUserAgent adds to it, and
 * getUserAgentString logs and returns it. setUserAgent must run first, since appending onto an
 * unset field starts with the text "null".
 */
package com.garrivik.milestone.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garrivik.ServerConfiguration;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.request.App;
import com.garrivik.milestone.models.request.Os;
import com.garrivik.milestone.prefs.PreferenceManager;

/**
 * Utility to get user agent string.
 *
 */

public final class SCDeviceUtil {


    private static String userAgentString;
     /**
      * When set, getUserData uses a fixed device name instead of reading system settings.
      */
     static boolean isTest;

    private SCDeviceUtil() {

    }

    /**
     * Builds e.g. "<base> GarriVik(<flavor>/<version>; isGroupe; REV/5; BId/<appId>;
     * dname/<maker>; dmodel/<model>; )". Each segment ends in "; ", and the "isGroupe; " segment
     * appears only for that flavor. Any earlier value is replaced, including appended parts.
     */
    public static void setUserAgent(String userAgent) {
        userAgentString = userAgent;
        userAgentString += " ";
        userAgentString += "GarriVik(";
        userAgentString += getAppInfo();
        userAgentString += getIsGroupe();
        userAgentString += getRev();
        userAgentString += getBundleInfo();
        userAgentString += getDeviceName();
        userAgentString += getDeviceModel();
        userAgentString += ")";
    }

    /**
     * Adds a space and then userAgent to the current string; a later setUserAgent discards
     * anything appended.
     */
    public static void appendUserAgent (String userAgent) {
        userAgentString += " ";
        userAgentString += userAgent;
    }

    public static String getUserAgentString() {
        SCLogsManager.getSCLogger().logDebug("sending user agent: " + userAgentString);
        return userAgentString;
    }

    private static String getAppInfo() {
        // Reads BaseApplication.configDetails, e.g. flavor main and version 2.1 give "main/2.1; ".
        return BaseApplication.configDetails.getFlavorApp() + "/" + BaseApplication.configDetails.getVersionName() + "; ";
    }

    private static String getIsGroupe() {
        if (ObjectHelper.isSame(BaseApplication.configDetails.getFlavorApp(), "groupe"))
            return "isGroupe; ";
        else
            return "";
    }

    private static String getBundleInfo() {

        return "BId/" + BaseApplication.configDetails.getApplicationId() + "; ";
    }

    private static String getDeviceName() {
        // Manufacturer and model pass through getURLEncodedString before they are placed in their
        // segments.
        return "dname/" + WebAppUtils.getInstance().getURLEncodedString(Build.MANUFACTURER) + "; ";
    }

    private static String getDeviceModel() {
        return "dmodel/" + WebAppUtils.getInstance().getURLEncodedString(Build.MODEL) + "; ";
    }


    public static UserAgent getUserData() {
        Os os = new Os();
        os.setName("android");
        os.setVersion(Build.VERSION.RELEASE);
        if (isTest) {
            os.setDeviceName("Test device name");
        } else {
            os.setDeviceName(Settings.Global.getString(AppHolder.getContext().getContentResolver(), Settings.Global.DEVICE_NAME));
        }
        // This field holds the OS release, not Build.MODEL, e.g. release 13 gives "Android 13".
        os.setDeviceModel("Android " + Build.VERSION.RELEASE);
        os.setWeb(false);

        App app = new App();
        app.setVersion(BaseApplication.configDetails.getVersionName());
        // Lowercases the flavor and matches a substring, so e.g. GroupeStaging counts here, while
        // getIsGroupe compares with isSame against "groupe".
        app.setGroupE(BaseApplication.configDetails.getFlavorApp().toLowerCase().contains("groupe"));
        app.setEnterprise(ServerConfiguration.IS_ENTERPRISE);
        app.setBundleId(BaseApplication.configDetails.getApplicationId());
        // Falls back to "en" when no language_key is stored.
        app.setAcceptLanguage(PreferenceManager.getString("language_key", "en"));

        UserAgent userAgent = new UserAgent();
        userAgent.setApp(app);
        userAgent.setOs(os);
        return userAgent;
    }

    public static String findDeviceId(Context mCtx) {
        // Reads ANDROID_ID through the given context's content resolver.
        return Settings.Secure.getString(mCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getRev() {
        return "REV/5; ";
    }

}
