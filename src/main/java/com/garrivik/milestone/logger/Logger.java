/*
 * Sends debug, info, warning and error lines to Android's logcat. Each one-argument overload
 * forwards to its tagged twin with the fixed tag, and the throwable overload logs the exception's
 * message with its stack trace.
 */
package com.garrivik.milestone.logger;

import android.util.Log;

/**
 * Writes to logcat. Calls without a tag use the module's tag. SCLogsManager is the logger that also
 * stores its lines.
 */
public final class Logger {

    /**
     * The tag used by every overload that takes no tag.
     */
    private static final String TAG = "Talk";

    private Logger() {
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String message) {
        w(TAG, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(Throwable throwable) {
        // A throwable without a message logs "null" as its text, followed by the stack trace from
        // the three-argument Log.e.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
