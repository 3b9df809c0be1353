/*
 * Lets JavaScript in a WebView send log lines as JSON. Each line is parsed into a OneAppLogEntry
 * and forwarded to the matching ILogger level method. Its LogInfo is a fresh copy of the logger's
 * default info, retagged with TAG, plus the optional correlation code and log context.
 */
package com.evmemex.oneapp.logging

import android.webkit.JavascriptInterface
import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Adapter for WebView microapps js snippet
 *
 * Creates [OneAppLogEntry] from the received JSON string,
 * unpacking the optional correlation code and log context into [LogInfo]
 */
class OneAppLoggingBridge(
    // get LogInfo
    private val logger: ILogger
) {
    companion object {
        const val DOM_NAME = "UKGMobileLog"
        const val TAG = "OneAppLoggingBridge"
    }

    @JavascriptInterface
    fun log(jsonString: String) {
        // Invalid JSON yields null, so nothing is forwarded. Levels other than the five listed are
        // dropped.
        createEntry(jsonString)?.let { logEntry ->
            when (logEntry.level) {
                Level.INFO -> logger.i(logEntry.message, logEntry.info)
                Level.WARN -> logger.w(logEntry.message, logEntry.info)
                Level.DEBUG -> logger.d(logEntry.message, logEntry.info)
                Level.VERBOSE -> logger.v(logEntry.message, logEntry.info)
                Level.ERROR -> logger.e(logEntry.message, logEntry.info)
                else -> {
                    // no logs
                }
            }
        }
    }

    private fun createEntry(jsonString: String): OneAppLogEntry? {
        try {
            val jObject = JSONObject(jsonString)

            // json reader
            val message = jObject.getString(LogInfo.MESSAGE)
            // A missing level falls back to INFO's numeric value. A missing message makes
            // getString throw JSONException, which is caught below.
            val level = Level.from(jObject.optInt(LogInfo.LEVEL, Level.INFO.value))!!
            // optString returns an empty string for a missing key, and the isNotEmpty check treats
            // that as no correlation code.
            val correlationID = jObject.optString(LogInfo.CORRELATION_CODE)
            val context = jObject.optJSONObject(LogInfo.LOG_CONTEXT)

            val logInfo = logger.defaultLogInfo.also {
                it.tag =
                    TAG

                if (correlationID.isNotEmpty())
                    it.correlationID = correlationID

                if (context != null)
                    it.addExtra(LogInfo.LOG_CONTEXT, context.toString())
            }

            return OneAppLogEntry(message, level, logInfo)
        } catch (e: JSONException) {
            // Logs the raw string through the logger's default-details e overload, so bad input
            // still leaves a trace.
            val msg = "$TAG: received invalid log message: $jsonString"
            logger.e(msg)
            return null
        }
    }
}
