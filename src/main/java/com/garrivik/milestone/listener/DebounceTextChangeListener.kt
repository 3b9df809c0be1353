/*
 * Holds search until the text stays unchanged for one second: each textChanged call cancels the
 * previous timer and schedules a fresh task, so only the last text in a burst is searched, on a
 * timer thread.
 */
package com.garrivik.milestone.listener

import com.garrivik.milestone.logger.Logger
import java.util.Timer
import java.util.TimerTask

abstract class DebounceTextChangeListener: SCTextWatcher() {

    private var timer: Timer? = null
    private val DELAY: Long = 1000


    override fun textChanged(oldText: String?, newText: String?) {
        val searchText = getQuery(newText)
        Logger.d("query: '$searchText'")
        timer?.cancel()
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    search(searchText)
                }
            }, DELAY)
        }
    }

    private fun getQuery(query: String?): String {
        return query ?: ""
    }

    abstract fun search(query: String)
}
