package com.garrivik.milestone.views.span

import android.text.style.URLSpan
import android.view.View

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ClickHandler

class LinkSpan(url: String) : URLSpan(url) {

    override fun onClick(view: View) {
        val urlToOpen = url
        // do not open the link if we are selecting the text in chat
        if (PreferenceManager.isChatinselectionMode()) {
            return
        }
        // The link opens only when ClickHandler.allowClick() permits it. Otherwise the tap is
        // dropped.
        if (urlToOpen != null && ClickHandler.allowClick()) {
            startBrowser(urlToOpen)
        }
    }

    /**
     * Starts the browser
     *
     * @param urlToOpen the url to open
     */
    private fun startBrowser(urlToOpen: String) {
        // The span starts no activity itself. Whoever handles StartBrowserActivity on the bus
        // opens the URL.
        BusProvider.getInstance().post(StartBrowserActivity(urlToOpen, null))
    }
}
