package com.garrivik.milestone.chromecustomtab;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a page in a Custom Tab, or hands it to the fallback when no installed browser supports
 * Custom Tabs.
 */
public final class CustomTabActivityHelper {

    private CustomTabActivityHelper() {
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            // No browser offers Custom Tabs: the fallback decides how to show the page.
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * Shows the page another way when Custom Tabs can't be used.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
