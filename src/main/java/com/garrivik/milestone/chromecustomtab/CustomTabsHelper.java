package com.garrivik.milestone.chromecustomtab;

import android.content.Context;
import android.content.Intent;

/**
 * Helpers for the Custom Tabs intent.
 */
public final class CustomTabsHelper {

    private static final String EXTRA_CUSTOM_TABS_KEEP_ALIVE =
            "android.support.customtabs.extra.KEEP_ALIVE";

    private CustomTabsHelper() {
    }

    /**
     * Names a service of this app that the browser binds while the tab is open, so the app's
     * process is kept alive behind the tab.
     */
    public static void addKeepAliveExtra(Context context, Intent intent) {
        Intent keepAliveIntent = new Intent().setClassName(context.getPackageName(),
                KeepAliveService.class.getCanonicalName());
        intent.putExtra(EXTRA_CUSTOM_TABS_KEEP_ALIVE, keepAliveIntent);
    }
}
