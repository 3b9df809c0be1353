package com.garrivik.base.videotrimmer.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Runs tasks on the main thread, optionally after a delay. Tasks posted under an id can be
 * cancelled together.
 */
object UiThreadExecutor {

    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runTask(id: String, task: Runnable, delay: Long) {
        // An empty id posts the task untracked; otherwise the id is the token cancelAll removes.
        if (id.isEmpty()) {
            handler.postDelayed(task, delay)
        } else {
            handler.postAtTime(task, id, SystemClock.uptimeMillis() + delay)
        }
    }

    @JvmStatic
    fun cancelAll(id: String) {
        handler.removeCallbacksAndMessages(id)
    }
}
