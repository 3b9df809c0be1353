/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed registration token is Base64-encoded and
 * saved as global data under APP_FCM_TOKEN. Each incoming message is wrapped, and its data map is
 * used to pick a push handler by its "source-product" value. The message then goes to that handler
 * with a NotificationUtils built on the same data store. The wrapper and handler lookups are open
 * methods, so subclasses can replace how messages are read and which handler is chosen.
 */
package com.evmemex.oneapp.firebase.cloudmessaging

import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogFactory
import com.evmemex.mobile.common.notification.push.handlers.IPushHandler
import com.evmemex.oneapp.notification.NotificationUtils
import com.evmemex.oneapp.notification.push.handlers.PushHandlerFactory
import com.evmemex.oneapp.persistence.IDataStore
import com.evmemex.oneapp.persistence.PersistenceMgr
import com.evmemex.oneapp.utils.Base64

open class OneAppFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val LOG_PREFIX = "OneAppFirebaseMessagingService::"
        const val APP_FCM_TOKEN = "appFCMToken"
    }

    val context: Context
        get() = this

    override fun onNewToken(token: String) {
        logger.d(LOG_PREFIX + "OnNewToken was called. Token refreshed")
        val encodedToken = base64.encode(token)
        logger.d(LOG_PREFIX + "Token encoded")

        getDataStore(context).setGlobalData(APP_FCM_TOKEN, encodedToken)
    }

    protected val logger: ILogger
        get() = LogFactory.getInstance().logger

    override fun onMessageReceived(remoteMessage:RemoteMessage)
    {
        val remoteMessageWrapper = getRemoteMessageWrapper(remoteMessage);
        logger.d(LOG_PREFIX + "From senderID: " + remoteMessageWrapper.from);
        val data = remoteMessageWrapper.data;

        val context: Context = this.context
        val dataStore = getDataStore(context)
        val pushHandler = getPushHandler(data, dataStore, context)

        if (pushHandler != null) {
            pushHandler.parseAndDisplayPushNotification(context, data, NotificationUtils(dataStore))
        }
    }

    /**
     * Open so a subclass can supply a different IRemoteMessageWrapper in place of one backed by
     * the live RemoteMessage.
     */
    open fun getRemoteMessageWrapper(message: RemoteMessage): IRemoteMessageWrapper {
        return RemoteMessageWrapper(message)
    }

    fun getDataStore(context: Context): IDataStore {
        return PersistenceMgr.getInstance(context).dataStore
    }

    /**
     * Builds a new Base64 instance on every access.
     */
    val base64: Base64
        get() = Base64()

    open fun getPushHandler(data: Map<String, String>, dataStore: IDataStore, context: Context): IPushHandler? {
        // A missing "source-product" key is passed as an empty string rather than null; if the
        // factory returns null, onMessageReceived shows nothing.
        return PushHandlerFactory.getHandler(data["source-product"] ?: "", dataStore, context)
    }
}
