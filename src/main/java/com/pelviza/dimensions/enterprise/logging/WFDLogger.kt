/*
 * Every level method goes through log, which writes each line to logcat. Only while a trace key is
 * set does log also format the line with a timestamp and append it encrypted to the trace file.
 * startTrace builds the key and then clears the old file, and stopTrace logs before dropping the
 * key. The key is the only state these calls share, and the synchronized start, stop and log calls
 * take the same lock. So a key change never lands halfway through a write.
 */
package com.pelviza.dimensions.enterprise.logging

import android.util.Base64
import android.util.Log
import com.evmemex.mobile.common.logging.Masker
import com.pelviza.dimensions.enterprise.util.Encryptor
import com.pelviza.dimensions.enterprise.util.WFDUtils
import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Logs to logcat and, while a trace is on, appends each line to the trace file as
 * "iv:ciphertext", both Base64, encrypted with AES-GCM under a key made from the passcode.
 */
open class WFDLogger : ILogger {

    private val masker = Masker()
    private val encryptor = Encryptor()
    private val random = SecureRandom()
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    private var traceKey: ByteArray? = null

    override fun d(tag: String, msg: String) = log(Log.DEBUG, tag, msg, null)

    override fun i(tag: String, msg: String) = log(Log.INFO, tag, msg, null)

    override fun e(tag: String, msg: String) = log(Log.ERROR, tag, msg, null)

    override fun e(tag: String, msg: String, t: Throwable) = log(Log.ERROR, tag, msg, t)

    /**
     * Personal data is shown whole only in debug builds.
     */
    override fun mask(msg: String?): String =
        masker.mask(msg, WFDUtils.getBuildConfigBooleanProp("DEBUG"))

    @Synchronized
    override fun startTrace(passcode: String) {
        // Encryptor fits the passcode to KEY_SIZE bytes. The key is held only in memory, so a
        // process restart ends the trace even though the file remains.
        traceKey = encryptor.normalizeByteArraySize(passcode, KEY_SIZE)
        // Deleted after the key is set and before the start line is logged, so a new trace file
        // begins with "Trace started" and holds nothing from an earlier trace.
        traceFile().delete()
        i(WFDUtils.LOGTAG, "Trace started")
    }

    @Synchronized
    override fun stopTrace() {
        // Logged while the key is still set, so the stop line is the last one written to the file.
        i(WFDUtils.LOGTAG, "Trace stopped")
        traceKey = null
    }

    override fun isTraceOn(): Boolean = traceKey != null

    override fun doesTraceFileExist(): Boolean = traceFile().exists()

    override fun getTraceFilePath(): String = traceFile().absolutePath

    /**
     * mkdirs runs on every call so the directory exists before appendText writes; when it already
     * exists the call changes nothing.
     */
    protected open fun traceFile(): File =
        File(File(WFDUtils.getInstance().appContext.filesDir, TRACE_DIR).apply { mkdirs() }, TRACE_FILE)

    @Synchronized
    private fun log(priority: Int, tag: String, msg: String, t: Throwable?) {
        Log.println(priority, tag, if (t == null) msg else msg + "\n" + Log.getStackTraceString(t))
        // Logcat has already received the line; everything below runs only while a trace is on.
        val key = traceKey ?: return
        val line = "${timeFormat.format(Date())} ${LEVELS[priority] ?: ""}/$tag: $msg" +
                (t?.let { "\n" + Log.getStackTraceString(it) } ?: "")
        // A fresh random IV for each line, because AES-GCM must not reuse an IV under one key. The
        // IV is written in front of the ciphertext so a reader can decrypt the line.
        val iv = ByteArray(IV_SIZE).also { random.nextBytes(it) }
        val encrypted = encryptor.encryptUTF8String(line, key, iv)
        // Trimming drops the whitespace around the ciphertext, so each record ends with just the
        // newline added here.
        traceFile().appendText(Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + encrypted.trim() + "\n")
    }

    companion object {
        private const val TRACE_DIR = "trace"
        private const val TRACE_FILE = "trace.txt"
        private const val KEY_SIZE = 32
        private const val IV_SIZE = 12
        private val LEVELS = mapOf(Log.DEBUG to "D", Log.INFO to "I", Log.ERROR to "E")
    }
}
