/*
 * Single logging entry point. It sends each message either to a shared common logger when the app
 * runs in embedded mode, or to a console logger plus ExtLoggerUtil's addLogToDB. Each level has a
 * message-only overload that builds the tag from the calling class and method, and a
 * tag-and-message overload that does the routing. Further overloads append a Gson dump of an
 * object, limited to its LogField fields.
 */
package com.garrivik.milestone.logger;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.base.marker.RetainClass;
import com.evmemex.mobile.common.logging.ILogger;
import com.evmemex.mobile.common.logging.LogFactory;
import com.evmemex.mobile.common.logging.LogInfo;

public class SCLogsManager implements RetainClass {

    /**
     * Created when the class loads, so the constructor fetches the common logger once.
     */
    private static final SCLogsManager scLogsManager = new SCLogsManager();
    /**
     * With FieldLoggingStrategy, an object with no LogField fields serializes as {} and a null
     * object as null.
     */
    private static final Gson logGson = new GsonBuilder().setExclusionStrategies(new FieldLoggingStrategy())
            .create();
    private ILogger oneAppLogger;

    private SCLogsManager() {
        oneAppLogger = LogFactory.getInstance().getLogger();
    }

    public static SCLogsManager getSCLogger() {
        return scLogsManager;
    }

    private static String getTag() {
        // A Throwable's trace starts at this frame on every VM (a thread's trace also holds the
        // VM's own frames on a device), so depth 2 is the caller of the public log method that
        // called this. Adding another call layer between them picks the wrong frame.
        final StackTraceElement caller = new Throwable().getStackTrace()[2];
        // For a call from com.app.Foo.bar(), the tag is Foo:bar().
        return SCLogsManager.getSimpleClassName(caller.getClassName()) + ":" + caller.getMethodName() + "()";
    }

    private static String getSimpleClassName(final String className) {
        // With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name; a nested class
        // keeps its $ suffix.
        final int lastDotPos = className.lastIndexOf('.');
        return className.substring(lastDotPos + 1);
    }

    // Logging methods
    public static final String DEBUG = "debug";
    /**
     * These level names are passed to addLogToDB so each stored entry records its level.
     */
    public static final String WARN = "warn";
    public static final String INFO = "info";
    public static final String ERROR = "error";
    public static final int LOADER_LOG_INTERVAL_IN_SECONDS = 5;

    public void logDebug(@NonNull String message) {
        // Prefixing an empty string turns a null message into the text null instead of failing
        // later.
        logDebug(getTag(), "" + message);
    }

    public void logDebug(@NonNull String tag, @NonNull String message) {
        // In embedded mode the entry goes only to the common logger, with the tag carried in
        // LogInfo; otherwise it goes to the console logger and to addLogToDB.
        if (BaseApplication.configDetails.isEmbeddedMode()) {
            oneAppLogger.d(message, createLogInfo(tag));
        } else {
            Logger.d(tag, "" + message);
            ExtLoggerUtil.getInstance().addLogToDB(DEBUG, tag, message);
        }
    }

    public void logWarn(@NonNull String message) {
        logWarn(getTag(), "" + message);
    }

    public void logWarn(@NonNull String tag, @NonNull String message) {
        if (BaseApplication.configDetails.isEmbeddedMode()) {
            oneAppLogger.w(message, createLogInfo(tag));
        } else {
            Logger.w(tag, "" + message);
            ExtLoggerUtil.getInstance().addLogToDB(WARN, tag, message);
        }
    }

    public void logWarn(@NonNull Throwable ex) {
        // The whole stack trace becomes the message, tagged with the name of this method's caller.
        logWarn(getTag(), Log.getStackTraceString(ex));
    }

    public void logError(@NonNull Throwable ex) {
        logError(getTag(), Log.getStackTraceString(ex));
    }

    public void logError(@NonNull String message) {
        logError(getTag(), "" + message);
    }

    public void logError(@NonNull String tag, @NonNull String message) {
        if (BaseApplication.configDetails.isEmbeddedMode()) {
            oneAppLogger.e(message, createLogInfo(tag));
        } else {
            Logger.e(tag, "" + message);
            ExtLoggerUtil.getInstance().addLogToDB(ERROR, tag, "" + message);
        }
    }

    public void logInfo(@NonNull String tag, @NonNull String message) {
        if (BaseApplication.configDetails.isEmbeddedMode()) {
            oneAppLogger.i(message, createLogInfo(tag));
        } else {
            Logger.i(tag, "" + message);
            ExtLoggerUtil.getInstance().addLogToDB(INFO, tag, message);
        }
    }

    public void logInfo(@NonNull String message) {
        logInfo(getTag(), "" + message);
    }

    public void logError(@NonNull String message, Object object) {
        // The message and the JSON are joined by a space; for example, POST_OBJECT_IS_NULL with a
        // null object logs "PostObject is null:  null".
        logError(getTag(), message + " " + logGson.toJson(object));
    }

    public void logWarn(@NonNull String message, Object object) {
        logWarn(getTag(), message + " " + logGson.toJson(object));
    }

    public void logDebug(@NonNull String message, Object object) {
        logDebug(getTag(), message + " " + logGson.toJson(object));
    }

    public void logInfo(@NonNull String message, Object object) {
        logInfo(getTag(), message + " " + logGson.toJson(object));
    }

    /**
     * Overloads that take a tag skip getTag and use the caller's tag as given.
     */
    public void logInfo(String tag, String message, Object object) {
        logInfo(tag, message + " " + logGson.toJson(object));
    }

    public void logError(String tag, String message, Object object) {
        logError(tag, message + " " + logGson.toJson(object));
    }

    /**
     * Stores no user state; it only writes an info entry tagged user.id, as setUserName does with
     * the user name.
     */
    public void setUserId(@NonNull String id) {
        logInfo("user.id", id);
    }

    public void setUserName(@NonNull String firstName, @NonNull String lastName, @NonNull String userName) {
        logInfo("user.name", userName);
    }

    /**
     * Takes the logger's default LogInfo and sets its tag before the entry is written.
     */
    private LogInfo createLogInfo(String tag) {
        LogInfo logInfo = oneAppLogger.getDefaultLogInfo();
        logInfo.tag = tag;
        return logInfo;
    }

}
