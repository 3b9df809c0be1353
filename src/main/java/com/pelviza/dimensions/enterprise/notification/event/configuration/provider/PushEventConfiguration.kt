/*
 * Opens a web socket to the session server to read the event configuration, and handles the answer
 * in the listener. retrieveEvenConfiguration turns the session URL into a socket URL and opens the
 * socket with the request and the token header. The listener parses the first text message, turns
 * each element into an Event and stores it through ServerHelper, then closes the socket. Parse
 * errors and socket failures are only logged.
 */
package com.pelviza.dimensions.enterprise.notification.event.configuration.provider

import com.pelviza.dimensions.enterprise.data.DBMgr
import com.pelviza.dimensions.enterprise.data.ServerHelper
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.notification.event.beans.Event
import com.pelviza.dimensions.enterprise.notification.event.beans.EventAction
import com.evmemex.mobile.common.session.SessionFactory
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * Fetches which push events the signed-in user gets, and the actions their notifications offer,
 * over a web socket to the session server, and stores them by mobile group. The request is
 * {"type":"EVENT_CONFIGURATION"} with the CSRF token as X-XSRF-TOKEN; the answer is an array of
 * {"mobileGroup","role","event","categoryName","categoryDisplayName","actions":[{"name",
 * "displayName","url","wfdNavigationUrl"}]}.
 */
open class PushEventConfiguration {

    companion object {
        private const val LOG_PREFIX = "PushEventConfiguration::"
        const val EVENT_CONFIGURATION_PATH = "/mobileapp/events/configuration"
        private const val REQUEST = "{\"type\":\"EVENT_CONFIGURATION\"}"
    }

    protected open fun getDBMgr(): DBMgr = DBMgr.getInstance()

    open fun retrieveEvenConfiguration(csrfToken: String) {
        // Without a session URL no socket is opened and nothing changes.
        val serverUrl = getDBMgr().getSession().url ?: return
        // A trailing slash is dropped, and the leading "http" becomes "ws", so https turns into
        // wss and http into ws. Then the path is appended.
        val socketUrl = serverUrl.trimEnd('/').replaceFirst(Regex("^http"), "ws") + EVENT_CONFIGURATION_PATH
        // REQUEST is handed over as the resource's message list, and the token goes in the
        // X-XSRF-TOKEN header.
        SessionFactory.getShared(getDBMgr())
            .createWebSocketResource(socketUrl, listOf(REQUEST), listener, getDBMgr())
            .openWebSocket(hashMapOf("X-XSRF-TOKEN" to csrfToken), null)
    }

    private val listener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            try {
                // The message must be a JSON array. If it is not, the catch below logs the error
                // and stores nothing.
                val events = JSONArray(text)
                for (i in 0 until events.length()) {
                    // Stored one by one, so if a later element fails to parse, the earlier ones
                    // stay stored and the rest are skipped. For example, a bad third element
                    // leaves two stored.
                    ServerHelper.getInstance().addOrUpdateNotificationEventConfig(toEvent(events.getJSONObject(i)))
                }
                WFDLog.i(LOG_PREFIX + "Stored ${events.length()} event configurations")
            } catch (e: Exception) {
                WFDLog.e(LOG_PREFIX + "Unreadable event configuration", e)
            }
            // The socket is closed after this first message whether parsing worked or not; 1000 is
            // the normal closure code.
            webSocket.close(1000, null)
        }

        // Only logged; there is no retry here, and the stored configuration stays as it was.
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            WFDLog.e(LOG_PREFIX + "Event configuration request failed", t)
        }
    }

    private fun toEvent(json: JSONObject): Event = Event().apply {
        // getString throws when mobileGroup is missing, and that aborts the loop in onMessage. The
        // other fields fall back to empty strings.
        mobileGroup = json.getString("mobileGroup")
        role = json.optString("role")
        event = json.optString("event")
        categoryName = json.optString("categoryName")
        categoryDisplayName = json.optString("categoryDisplayName")
        // A missing or non-array actions value gives the event an empty action list.
        val actionsJson = json.optJSONArray("actions") ?: JSONArray()
        actions = (0 until actionsJson.length()).map { i ->
            val action = actionsJson.getJSONObject(i)
            EventAction().apply {
                name = action.optString("name")
                displayName = action.optString("displayName")
                url = action.optString("url")
                wfdNavigationUrl = action.optString("wfdNavigationUrl")
            }
        }
    }
}
