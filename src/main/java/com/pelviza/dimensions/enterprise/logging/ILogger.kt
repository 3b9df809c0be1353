package com.pelviza.dimensions.enterprise.logging

/**
 * The Dim module's logger: tagged log calls, masking of personal data, and a trace that records the
 * log to a file the user can share.
 */
interface ILogger {
    fun d(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun e(tag: String, msg: String)

    fun e(tag: String, msg: String, t: Throwable)

    fun mask(msg: String?): String

    /**
     * Starts recording to the trace file. Each line is encrypted with the passcode, so only
     * someone who knows it can read a shared trace.
     */
    fun startTrace(passcode: String)

    fun stopTrace()

    fun isTraceOn(): Boolean

    fun doesTraceFileExist(): Boolean

    fun getTraceFilePath(): String
}
