/*
 * Writes messages to the Android system log at the matching level and uses each LogInfo only for
 * its tag. The one-argument overloads go through the two-argument ones with a fixed default
 * LogInfo. Masking is handed to a Masker, which gets its debug flag from an overridable
 * isDebuggable check.
 */
package com.evmemex.mobile.common.logging

import android.util.Log

open class CommonLogger : ILogger {
    private val masker = Masker()
    private val defaultInfo = LogInfo(DEFAULT_TAG, null, null)

    override fun v(msg: String, details: LogInfo) {
        Log.v(details.tag, msg)
    }

    override fun v(msg: String) {
        v(msg, defaultInfo)
    }

    override fun i(msg: String, details: LogInfo) {
        Log.i(details.tag, msg)
    }

    override fun i(msg: String) {
        i(msg, defaultInfo)
    }

    override fun d(msg: String, details: LogInfo) {
        Log.d(details.tag, msg)
    }

    override fun d(msg: String) {
        d(msg, defaultInfo)
    }

    override fun w(msg: String, details: LogInfo) {
        Log.w(details.tag, msg)
    }

    override fun w(msg: String) {
        w(msg, defaultInfo)
    }

    override fun e(msg: String, details: LogInfo) {
        Log.e(details.tag, msg)
    }

    override fun e(msg: String) {
        e(msg, defaultInfo)
    }

    override fun e(msg: String, t: Throwable, details: LogInfo) {
        Log.e(details.tag, msg, t)
    }

    override fun e(msg: String, t: Throwable) {
        e(msg, t, defaultInfo)
    }

    override fun wtf(msg: String, details: LogInfo) {
        Log.wtf(details.tag, msg)
    }

    override fun wtf(msg: String) {
        wtf(msg, defaultInfo)
    }

    /**
     * Because isDebuggable returns false here, messages are masked unless a subclass overrides it.
     */
    override fun mask(msg: String?): String {
        return masker.mask(msg, isDebuggable())
    }

    /**
     * Builds a new LogInfo from the default's fields on each read instead of handing out
     * defaultInfo itself.
     */
    override val defaultLogInfo: LogInfo
        get() = LogInfo(defaultInfo.tag, defaultInfo.correlationID, defaultInfo.supportID)

    /**
     * Stub method
     */
    override fun setSupportID(supportID: String) {}

    // Build type of this library is fixed to "release"
    open fun isDebuggable(): Boolean {
        // Compares two differing literals, so this always yields false.
        return "debug".equals("release", ignoreCase = true)
    }

    companion object {
        val DEFAULT_TAG = "UkgMobileCommon"
    }
}
