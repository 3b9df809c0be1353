package com.evmemex.mobile.common.logging

/**
 * Mirrors the log levels specified under android.util.Log. The following methods specify the level
 * of logging that your app is generating any of which could be included or excluded in a production
 * configuration of your app at the discretion of your build system.
 */
interface ILogger {
    /**
     * Informs a developer about a compile-time event throughout development.
     * For example, used to describe a method entering/exiting along with passing input values.
     *
     * Used for any message that needs low level debugging such as parameters or variables.
     * Advanced level information such as variable values or other granular detail as is useful for developers.
     *
     * @param msg a non-localized string message that provides detail about an event
     * @param details additional info about the log event
     */
    fun v(msg: String, details: LogInfo)

    /**
     * Must implement a v (or verbose) logging method also using the defaultLogInfo
     *
     * Used to record all log information.
     *
     * @param msg a non-localized string message that provides detail about an event
     */
    fun v(msg: String)

    /**
     * Useful for application use analytics such as user experience flow to help evaluate
     *  and plan a systems efficiency.
     *
     * Collected in all builds.  Informational messages that highlight the progress of the app at the
     * coarse-grained level such as managing the lifecycle of an application(creating objects, etc...)
     *
     * @param msg a non-localized string message that provides detail about an event
     * @param details additional info about the log event
     */
    fun i(msg: String, details: LogInfo)

    /**
     * Must implement an i (or info) logging method also using the defaultLogInfo
     *
     * Collected in all builds.  Informational messages that highlight the progress of the app at the
     * coarse-grained level such as managing the lifecycle of an application(creating objects, etc...)
     *
     * @param msg a non-localized string message that provides detail about an event
     */
    fun i(msg: String)

    /**
     * For debugging information used during the development phase of an app.
     * Should be present in all types of builds except Production.
     *
     * Used for debugging information that you might ONLY need temporarily.
     * Helps you narrow down some bit of code which is not functioning as you would expect. If you
     * find yourself repeatedly writing some common debugging code then that is a good candidate for
     * the DEBUG level. Also, when adding debug messages always comment them to indicate they are code
     * for development purposes.
     *
     * A log.d or debug method should be present in all types of builds except production.
     *
     * @param msg a non-localized string message that provides detail about an event
     * @param details additional info about the log event
     */
    fun d(msg: String, details: LogInfo)

    /**
     * Must implement a d (or debug) logging method also using the defaultLogInfo
     *
     * For debugging information used during the development phase of an app.
     * Should be present in all types of builds except Production.
     *
     * @param msg a non-localized string message that provides detail about an event
     */
    fun d(msg: String)

    /**
     * Should be the default for any abnormal application state or behavior such as invalid operation or input.
     * This may cause a recoverable error or display a message but not directly halt the app.
     *
     * You may want to code some sort of explicit handling of the problem but the app can
     * continue to run. The WARN log level is meant to help you notice some problem before it
     * can potentially turn into a real problem.
     *
     * Explicit handling of an error that has occurred due to a known problem or invalid input.
     *
     * @param msg a non-localized string message that provides detail about an event
     * @param details additional info about the log event
     */
    fun w(msg: String, details: LogInfo)

    /**
     * Must implement a w (or warn) logging method also using the defaultLogInfo
     *
     * Should be the default for any abnormal application state or behavior such as invalid operation or input.
     * This may cause a recoverable error or display a message but not directly halt the app.
     * Explicit handling of an error that has occurred due to a known problem or invalid input.
     *
     * @param msg a non-localized string message that provides detail about an event
     */
    fun w(msg: String)

    /**
     * Signals an active error state in the system. Leads to overall app failure displays or system failure messages.
     * Errors that cause a crash or destruction of your app should be logged as an
     * ERROR log level message. Most appenders should be ON for all builds. A good rule of thumb is that
     * the average user should not see any messages of ERROR level.
     *
     * WARNING: Users who are viewing the raw log will see these messages so they should be max of
     * 160 characters long otherwise the log will become noisy with extra lines.
     *
     * @param msg a non-localized string message that provides detail about an event
     * @param details additional info about the log event
     */
    fun e(msg: String, details: LogInfo)

    /**
     * Must implement a e (or error) logging method also using the defaultLogInfo
     *
     * Signals an active error state in the system. Leads to overall app failure displays or system failure messages.
     * Errors that cause a crash or destruction of your app should be logged as an
     * ERROR log level message. Most appenders should be ON for all builds. A good rule of thumb is that
     * the average user should not see any messages of ERROR level.
     *
     * @param msg a non-localized string message that provides detail about an event
     */
    fun e(msg: String)

    /**
     * Must implement a e (or error) logging method also using the defaultLogInfo
     *
     * Signals an active error state in the system. Leads to overall app failure displays or system failure messages.
     * Errors that cause a crash or destruction of your app should be logged as an
     * ERROR log level message. Most appenders should be ON for all builds. A good rule of thumb is that
     * the average user should not see any messages of ERROR level.
     *
     * @param msg a non-localized string message that provides detail about an event
     * @param t a throwable exception that includes the strace trace of a thrown Throwable object
     */
    fun e(msg: String, t: Throwable)

    /**
     * Must implement a e (or error) logging method that accepts a [LogInfo] object
     * with the correlationID of the originating request used to stitch logs
     *
     * Signals an active error state in the system. Leads to overall app failure displays or system failure messages.
     * Errors that cause a crash or destruction of your app should be logged as an
     * ERROR log level message. Most appenders should be ON for all builds. A good rule of thumb is that
     * the average user should not see any messages of ERROR level.
     *
     * @param msg a non-localized string message that provides detail about an event
     * @param t a throwable exception that includes the strace trace of a thrown Throwable object
     * @param details additional info about the log event
     */
    fun e(msg: String, t: Throwable, details: LogInfo)

    /**
     * Must implement a wtf (or what a terrible failure) logging method also using the defaultLogInfo
     *
     * Use this exclusively for compile-time errors that require user intervention to fix -- google
     * play service not available on device etc.
     *
     * @param msg a non-localized string message that provides detail about an event
     */
    fun wtf(msg: String)

    /**
     * Must implement a wtf (or what a terrible failure) logging method that accepts a [LogInfo] object
     * with the correlationID of the originating request used to stitch logs
     *
     * Use this exclusively for compile-time errors that require user intervention to fix -- google
     * play service not available on device etc.
     *
     * @param msg a non-localized string message that provides detail about an event
     * @param details additional info about the log event
     */
    fun wtf(msg: String, details: LogInfo)

    /**
     * Mask the message when logging. Logger implementations using this should follow the rules concerning debug and
     * production builds from Masker
     * @param msg message to mask
     * @return masked message
     */
    fun mask(msg: String?): String

    /**
     * Accessor for the default log info
     *
     * @return the default log info
     */
    val defaultLogInfo: LogInfo

    /**
     * Call to dynamically set the support ID.
     */
    fun setSupportID(supportID: String)
}
