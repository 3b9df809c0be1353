/*
 * Buffers log entries in a queue and writes them from one long-running thread: first to Android
 * Log by level, then to the data store with the current record limit. Callers use log, which trims
 * oversized text, enqueues the entry and schedules a runnable that signals the notEmpty condition.
 * saveToDbRunnable, started once by the owner, waits on that condition under the shared lock and
 * then drains the queue. Subclasses can override finish to end the loop, and save or preLog to
 * change the output.
 */
package com.evmemex.oneapp.logging

import android.util.Log
import com.evmemex.mobile.common.logging.LogInfo
import com.evmemex.oneapp.persistence.IDataStore
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class OneAppLoggingTask(
    private val dataStore: IDataStore,
    private val executorService: ExecutorService
) {

    var lock: Lock = ReentrantLock()
    var notEmpty: Condition = lock.newCondition()

    var loggerLevel = Level.INFO
    var maxRecords = 1000

    protected val queue = LinkedBlockingQueue<OneAppLogEntry>()

    var saveToDbRunnable: Runnable = createSaveToDBRunnable()

    var addToQueueSignalRunnable = AddToQueueSignalRunnable()

    private fun createSaveToDBRunnable(): Runnable {
        return Runnable label@{
            Thread.currentThread().name = "OneAppLoggerThread"
            println("Logger thread started: ${Thread.currentThread().name}")

            // With finish returning false the loop never ends, so it holds its executor thread
            // indefinitely.
            do {
                var entry: OneAppLogEntry?

                try {
                    lock.lock()

                    println("OneAppLoggerThread waiting...")
                    // Checking the queue under the lock keeps a signal from being lost. The signal
                    // runnable needs the same lock, so it cannot fire between this check and
                    // await, which releases the lock while waiting.
                    if (queue.isEmpty()) {
                        notEmpty.await()
                    }

                    // A wakeup that finds the queue empty skips this loop and waits again. Entries
                    // are saved while the lock is held, so signals sent in the meantime wait until
                    // draining ends.
                    while (!queue.isEmpty()) {
                        entry = queue.take()
                        save(entry)
                    }

                } finally {
                    lock.unlock()
                }
            } while (!finish())
        }
    }

    protected open fun finish(): Boolean {
        return false
    }

    protected open fun save(entry: OneAppLogEntry) {
        when (entry.level) {
            Level.INFO -> Log.i(entry.info.tag, entry.message)
            Level.WARN -> Log.w(entry.info.tag, entry.message)
            Level.DEBUG -> Log.d(entry.info.tag, entry.message)
            Level.VERBOSE -> Log.v(entry.info.tag, entry.message)
            Level.ERROR -> {
                if (entry.throwable == null) {
                    Log.e(entry.info.tag, entry.message)
                } else {
                    Log.e(entry.info.tag, entry.message, entry.throwable)
                }
            }
            else -> {
                //no action
            }
        }
        // Every entry reaches the data store, including levels that print nothing to Log.
        dataStore.saveLogMessage(entry, maxRecords)
    }

    /**
     * details is modified in place by preLogContext rather than copied, so a shared LogInfo such
     * as defaultInfo keeps the rewritten context.
     */
    fun log(level: Level, msg: String, details: LogInfo, t: Throwable? = null) {
        val modifiedMsg = preLog(msg)
        val modifiedInfo = preLogContext(details)
        val entry = OneAppLogEntry(modifiedMsg, level, modifiedInfo, t)
        queue.add(entry)
        executorService.execute(addToQueueSignalRunnable)
    }

    protected open fun preLog(msg: String): String {
        // Example: a 10005-character message keeps its first 10000 characters and gains the
        // suffix, giving 10012 characters. Messages of 10000 characters or fewer pass unchanged.
        return if (msg.length > MAX_ENTRY_SIZE) {
            msg.slice(0 until MAX_ENTRY_SIZE).plus(TRUNCATED_SUFFIX)
        } else {
            msg
        }
    }

    private fun preLogContext(logInfo: LogInfo): LogInfo {
        // Only the context and error fields of the JSON log context are trimmed. A missing or
        // empty extra leaves the LogInfo untouched.
        logInfo.extras?.get(LogInfo.LOG_CONTEXT)?.let {
            if (it.isEmpty()) {
                return logInfo
            }
            val json = JSONObject(it)
            val context = json.optString(KEY_CONTEXT)
            if (context.isNotEmpty()) {
                json.put(KEY_CONTEXT, preLog(context))
            }
            val error = json.optString(KEY_ERROR)
            if (error.isNotEmpty()) {
                json.put(KEY_ERROR, preLog(error))
            }
            logInfo.addExtra(LogInfo.LOG_CONTEXT, json.toString())
        }
        return logInfo
    }

    companion object {
        const val MAX_ENTRY_SIZE = 10000
        const val TRUNCATED_SUFFIX = " [TRUNCATED]"

        private const val KEY_CONTEXT = "context"
        private const val KEY_ERROR = "error"
    }

    inner class AddToQueueSignalRunnable : Runnable {
        override fun run() {
            try {
                lock.lock()
                // Wakes the drain loop if it is waiting. A signal sent while it is draining has no
                // effect, which is harmless because the loop checks the queue again before
                // waiting.
                notEmpty.signal()
            } finally {
                lock.unlock()
            }
        }
    }

}
