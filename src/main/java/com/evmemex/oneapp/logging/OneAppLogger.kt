/*
 * Receives log calls through the ILogger methods, puts the support and correlation IDs from each
 * call's LogInfo in front of the message, and passes it to a OneAppLoggingTask, which queues it
 * for a background thread. The constructor starts that task's drain loop on the executor. It then
 * applies the level read from AppSupportSettings, 2500 records and 10000 ms to both the task and
 * logUploadTask. reloadAppSetting reads the settings again and pushes the new level and support
 * code into the upload task and into defaultInfo. The overloads called without details pass
 * defaultInfo.
 */
package com.evmemex.oneapp.logging

import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogInfo
import com.evmemex.mobile.common.logging.Masker
import com.evmemex.oneapp.persistence.IDataStore
import java.util.concurrent.ExecutorService

open class OneAppLogger internal constructor(
    private val dataStore: IDataStore, private val executorService: ExecutorService,
    var logUploadTask: LogUploadTask, private val appSupportSettings: AppSupportSettings
) : ILogger {

    private val masker: Masker = Masker()

    /**
     * Shared LogInfo handed to every overload called without details, so setSupportID and
     * reloadAppSetting change the support ID that later calls carry.
     */
    var defaultInfo =
        LogInfo("UkgOneApp", null, appSupportSettings.supportCode)

    private var isDebug = false

    var loggerLevel = Level.OFF
    var maxRecords = 2500
    var uploadPeriodMillis = 10000

    /**
     * Created during construction through the open getLoggingTask, so an override of that method
     * decides which task receives every entry.
     */
    private var loggingTask = getLoggingTask()

    val supportCode: String?
        get() = appSupportSettings.supportCode

    init {
        // This call keeps one executor thread in the drain loop for as long as the loop runs. The
        // signal runnable that each log call queues therefore needs another thread of the same
        // executor.
        executorService.execute(this.loggingTask.saveToDbRunnable)
        // Replaces the Level.OFF default with the level that logUploadLevel picks, and keeps 2500
        // and 10000 as the record and period limits.
        applySettings(logUploadLevel, maxRecords, uploadPeriodMillis)
    }

    /**
     * Keeps this logger's values in step with the ones the two tasks read: the record limit goes
     * to the logging task, and the level and period go to logUploadTask.
     */
    fun applySettings(level: Level, maxRecords: Int, uploadPeriodMillis: Int) {
        loggerLevel = level
        logUploadTask.level = loggerLevel
        this.maxRecords = maxRecords
        this.uploadPeriodMillis = uploadPeriodMillis

        loggingTask.maxRecords = this.maxRecords
        logUploadTask.period = this.uploadPeriodMillis
    }

    fun reloadAppSetting() {
        // Must run first, because logUploadLevel and supportCode below both read the settings it
        // loads.
        appSupportSettings.loadSetting()
        loggerLevel = logUploadLevel
        logUploadTask.level = loggerLevel
        defaultInfo.supportID = appSupportSettings.supportCode
    }

    /**
     * Picks diagnosticLogLevel in diagnostic mode and defaultLogLevel otherwise, turning the
     * stored name into a Level.
     */
    private val logUploadLevel: Level
        get() =
            if (appSupportSettings.isDiagnosticMode) Level.valueOf(appSupportSettings.diagnosticLogLevel)
            else Level.valueOf(appSupportSettings.defaultLogLevel)

    /** @suppress
     */
    override fun v(msg: String, details: LogInfo) {
        val message = addContextParameters(msg, details)
        loggingTask.log(Level.VERBOSE, message, details)
    }

    /** @suppress
     */
    override fun v(msg: String) {
        v(msg, defaultInfo)
    }

    /** @suppress
     */
    override fun i(msg: String, details: LogInfo) {
        val message = addContextParameters(msg, details)
        loggingTask.log(Level.INFO, message, details)
    }

    /** @suppress
     */
    override fun i(msg: String) {
        i(msg, defaultInfo)
    }

    /** @suppress
     */
    override fun d(msg: String, details: LogInfo) {
        val message = addContextParameters(msg, details)
        loggingTask.log(Level.DEBUG, message, details)
    }

    /** @suppress
     */
    override fun d(msg: String) {
        d(msg, defaultInfo)
    }

    /** @suppress
     */
    override fun w(msg: String, details: LogInfo) {
        val message = addContextParameters(msg, details)
        loggingTask.log(Level.WARN, message, details)
    }

    /** @suppress
     */
    override fun w(msg: String) {
        w(msg, defaultInfo)
    }

    /** @suppress
     */
    override fun e(msg: String, details: LogInfo) {
        val message = addContextParameters(msg, details)
        loggingTask.log(Level.ERROR, message, details)
    }

    /** @suppress
     */
    override fun e(msg: String) {
        e(msg, defaultInfo)
    }

    /** @suppress
     */
    override fun e(msg: String, t: Throwable, details: LogInfo) {
        val message = addContextParameters(msg, details)
        loggingTask.log(Level.ERROR, message, details, t)
    }

    /** @suppress
     */
    override fun e(msg: String, t: Throwable) {
        e(msg, t, defaultInfo)
    }

    /** @suppress
     */
    override fun wtf(msg: String, details: LogInfo) {
        // Logged at ERROR, the same level as e.
        val message = addContextParameters(msg, details)
        loggingTask.log(Level.ERROR, message, details)
    }

    /** @suppress
     */
    override fun wtf(msg: String) {
        wtf(msg, defaultInfo)
    }

    /** @suppress
     */
    override fun mask(msg: String?): String {
        // Delegates to Masker and passes along the flag set through setDebug.
        return masker.mask(msg, isDebuggable)
    }

    /** @suppress
     */
    private val isDebuggable: Boolean
        get() = isDebug

    fun setDebug(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    /** @suppress
     */
    override fun setSupportID(supportID: String) {
        this.defaultInfo.supportID = supportID
    }

    /** @suppress
     */
    override val defaultLogInfo: LogInfo
        get() = LogInfo(defaultInfo.tag, defaultInfo.correlationID, defaultInfo.supportID)

    /** @suppress
     */
    protected open fun addContextParameters(msg: String, details: LogInfo): String {
        var contextParams = msg
        // Example: supportID S1, correlationID C9 and msg hi give
        // [CorrelationId:C9]:[SupportId:S1]:hi. The correlation prefix is added last, so it ends
        // up outermost. A null ID adds nothing.
        contextParams = if (details.supportID != null)
            "[SupportId:${details.supportID}]:$contextParams"
        else contextParams

        contextParams =
            if (details.correlationID != null)
                "[CorrelationId:${details.correlationID}]:$contextParams"
            else contextParams

        return contextParams
    }

    /** @suppress
     */
    open fun getLoggingTask(): OneAppLoggingTask {
        // Runs while the constructor is still initialising fields, so an override in a subclass
        // runs before that subclass's own fields are set.
        return OneAppLoggingTask(dataStore, executorService)
    }

}
