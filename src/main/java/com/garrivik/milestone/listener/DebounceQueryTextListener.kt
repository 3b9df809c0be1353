/*
 * Debounces SearchView input: each text change cancels the pending timer and schedules search one
 * second later, while a submit cancels it and searches at once. A null query becomes an empty
 * string. Subclasses supply search and may override closeBtnVisibility.
 */
package com.garrivik.milestone.listener

import androidx.appcompat.widget.SearchView
import com.garrivik.milestone.logger.Logger
import java.util.Timer
import java.util.TimerTask

abstract class DebounceQueryTextListener : SearchView.OnQueryTextListener {

    private var timer: Timer? = null
    private val DELAY: Long = 1000


    override fun onQueryTextSubmit(query: String?): Boolean {
        val searchText = getQuery(query)
        Logger.d("query: '$searchText'")
        timer?.cancel()
        search(searchText, true)
        closeBtnVisibility(searchText)
        // Returning false leaves the SearchView's default handling in place.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        val searchText = getQuery(newText)
        Logger.d("query: '$searchText'")
        closeBtnVisibility(searchText)
        timer?.cancel()
        // A new Timer is made for each change, and its task calls search on that timer's
        // background thread, not the UI thread.
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    search(searchText, false)
                }
            }, DELAY)
        }
        return false
    }

    private fun getQuery(query: String?): String {
        return query ?: ""
    }

    open fun closeBtnVisibility(query: String) {

    }

    abstract fun search(query: String, isSubmit: Boolean)
}
