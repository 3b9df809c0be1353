/*
 * Fires a listener after a set period without a reset, using a delayed runnable on the main
 * looper. `start` schedules the countdown and `reset` clears any recorded timeout and schedules a
 * new one. When the runnable runs, it records that a timeout occurred. While paused, the listener
 * call is held back and delivered by `resume`.
 */
package com.evmemex.oneapp.utils

import android.os.Handler
import android.os.Looper

import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogFactory

open class InactivityDetector(inactivityTimeOut: Long) {

    interface Listener {
        fun onInactivityTimeout()
    }

    fun start() {
        startHandler()
    }

    fun pause() {
        paused = true
    }

    /**
     * Delivers a timeout that happened while paused. The flag stays set until `reset`, so each
     * further `resume` calls the listener again.
     */
    fun resume() {
        paused = false
        if (timeoutHasOccurred) {
            handleInactivityTimeout()
        }
    }

    fun reset() {
        timeoutHasOccurred = false
        stopHandler()
        startHandler()
    }

    var listener: Listener? = null

    /**
     * A new value takes effect only at the next `start` or `reset`.
     */
    var inactivityTimeOut: Long = inactivityTimeOut

    private var paused = false

    private var timeoutHasOccurred = false

    /**
     * This is assigned during construction through an open method. An overriding `createHandler`
     * therefore runs before the subclass's own fields are initialised.
     */
    private var inactivityHandler = createHandler()

    protected open fun createHandler() : Handler {
        return Handler(Looper.getMainLooper())
    }

    private fun handleInactivityTimeout() {
        listener?.onInactivityTimeout()
    }


    protected open fun createRunnable() = Runnable {
        // The flag is set even when paused, so a later `resume` can report the timeout.
        timeoutHasOccurred = true
        if (!paused) {
            handleInactivityTimeout()
        }
    }
    private val inactivityRunnable = createRunnable()

    private val logger: ILogger = LogFactory.getInstance().getLogger()


    private fun startHandler() {
        inactivityHandler.postDelayed(inactivityRunnable, inactivityTimeOut)
    }

    private fun stopHandler() {
        inactivityHandler.removeCallbacks(inactivityRunnable)
    }
}
