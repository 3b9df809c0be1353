/*
 * Registers and removes this device's push token on the server of the current session. register
 * posts the token, sender id, installation id and device type, then stores the id from the
 * response through ServerHelper, keyed by server id. deregister reads that stored id, sends a
 * DELETE to the token path with the id appended, and forgets the id only when the delete succeeds.
 * Both return without a request when the session has no URL or no server is stored for it.
 */
package com.pelviza.dimensions.enterprise.util

import android.content.Context
import com.evmemex.mobile.common.http.IHttpResponseHandler
import com.evmemex.oneapp.firebase.cloudmessaging.OneAppFirebaseMessagingService
import com.evmemex.oneapp.persistence.PersistenceMgr
import com.evmemex.oneapp.utils.Base64
import com.pelviza.dimensions.enterprise.app.Installation
import com.pelviza.dimensions.enterprise.data.DBMgr
import com.pelviza.dimensions.enterprise.data.ServerHelper
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.session.SessionFactory
import org.json.JSONObject

/**
 * Registers the app's push token with the session server, so the server can notify this device,
 * and removes it again. The server answers a registration with the id of the registration
 * ({"id":..}), kept per server to remove it later.
 */
open class PushNotificationUtils {

    companion object {
        private const val LOG_PREFIX = "PushNotificationUtils::"
        const val PUSH_TOKENS_PATH = "/mobileapp/pushtokens"
    }

    protected open fun getDBMgr(): DBMgr = DBMgr.getInstance()

    protected open val context: Context
        get() = WFDUtils.getInstance().appContext

    /**
     * The token Firebase gave the app, which the shell keeps Base64-encoded.
     */
    protected open fun getPushToken(): String =
        PersistenceMgr.getInstance(context).dataStore.getGlobalData(OneAppFirebaseMessagingService.APP_FCM_TOKEN)
            ?.let { Base64().decode(it) } ?: ""

    open fun register(senderId: String) {
        // No session URL, or no stored server for it, leaves no server to register with.
        val server = getDBMgr().getSession().url?.let { getDBMgr().getServerByUrl(it) } ?: return
        val token = getPushToken()
        // An empty token skips the request. getPushToken also gives an empty token when none is
        // stored.
        if (token.isEmpty()) {
            WFDLog.i(LOG_PREFIX + "No push token yet, not registering")
            return
        }
        val body = JSONObject()
            .put("pushToken", token)
            .put("senderId", senderId)
            .put("appInstanceId", Installation.getId(context))
            .put("deviceType", "ANDROID")
        // Uses the shared session, whose cookies are the web view's, so the request goes out with
        // those cookies.
        SessionFactory.getShared().createWebResourceForServer(context, server.url, PUSH_TOKENS_PATH)
            .postJSON(handler { success, response ->
                val id = if (success) runCatching { JSONObject(response ?: "").getString("id") }.getOrNull() else null
                // A failed request, or a body without a string id, stores nothing. Any id stored
                // earlier for this server then stays.
                if (id != null) ServerHelper.getInstance().addOrUpdateDevicePushTokenResourceID(server.id, id)
                WFDLog.i(LOG_PREFIX + "Push token registered: ${id != null}")
            }, null, body.toString(), null)
    }

    open fun deregister() {
        val server = getDBMgr().getSession().url?.let { getDBMgr().getServerByUrl(it) } ?: return
        val id = ServerHelper.getInstance().getDevicePushTokenResourceID(server.id)
        // Without a stored id there is no resource to address, so no request is sent.
        if (id.isNullOrEmpty()) return
        // On failure the stored id is kept, so a later deregister call sends the same DELETE
        // again.
        SessionFactory.getShared().createWebResourceForServer(context, server.url, "$PUSH_TOKENS_PATH/$id")
            .delete(handler { success, _ ->
                if (success) ServerHelper.getInstance().deleteDevicePushTokenResourceID(server.id)
                WFDLog.i(LOG_PREFIX + "Push token removed: $success")
            }, null, null)
    }

    /**
     * Adapts the background callbacks to one lambda taking (success, body or error message). The
     * UI callbacks are ignored, so onResult runs wherever the HTTP layer delivers background
     * results.
     */
    private fun handler(onResult: (Boolean, String?) -> Unit) = object : IHttpResponseHandler<String> {
        override fun handleSuccessfulResponseInBackground(requestID: Long, httpResponseValue: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) =
            onResult(true, httpResponseValue)

        override fun handleFailedResponseInBackground(requestID: Long, responseOrExceptionMessage: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) =
            onResult(false, responseOrExceptionMessage)

        override fun handleSuccessfulResponseInUI(requestID: Long, httpResponseValue: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) = Unit

        override fun handleFailedResponseInUI(requestID: Long, responseOrExceptionMessage: String?, statusCode: Int, context: Context?, requestAssociatedTag: String?) = Unit
    }
}
