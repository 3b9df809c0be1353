package com.garrivik.milestone;

import android.content.Context;

/**
 * Holds the application context for the Talk module. TalkAppHandler, the first class the shell
 * creates for this module, sets it.
 */
public final class AppHolder {

    private static Context context;

    private AppHolder() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        // An application context lives as long as the process, so holding it leaks nothing.
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }
}
