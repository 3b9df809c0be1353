/*
 * Receives Firebase Cloud Messaging callbacks. When a token is issued, it is packed with the
 * stored email, the current user id and device data into a UserCreate and sent through
 * UserService. Each incoming message's data map goes to a lazily created TalkPushHandler. Both
 * paths log through the shared SC logger.
 */
package com.garrivik.milestone.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.push.TalkPushHandler
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCDeviceUtil

class GarrivikNotificationService : FirebaseMessagingService()
{

    /**
     * The field is nullable, but the getter creates a TalkPushHandler on first read and keeps it,
     * so every later read returns the same non-null instance.
     */
    private var talkPushHandler: TalkPushHandler? = null
        get()
        {
            if (field == null)
            {
                field = TalkPushHandler()
            }
            return field
        }


    override fun onNewToken(newToken: String)
    {
        super.onNewToken(newToken)
        Logger.d("new token received: $newToken")
        // Firebase calls onNewToken whenever a token is issued or rotated, so the server update
        // below runs on each rotation as well as on first install.
        sendRegistrationToServer(newToken)
    }

    /**
     * The id is copied only when the repository has a current user; otherwise it keeps
     * UserCreate's default, which the else branch below reports. The update request is still sent
     * in both cases, provided UserService has an instance.
     */
    private fun sendRegistrationToServer(token: String)
    {

        val userCreate = UserCreate()
        userCreate.email = PreferenceManager.getEmail()
        val userId = UserRepository.instance.currentUserId
        userId?.let { userCreate.id = userId }
        userCreate.userAgent = SCDeviceUtil.getUserData()
        userCreate.androidToken = token

        // The logging is wrapped so that an exception while logging the payload cannot stop the
        // token update below.
        try
        {
            if (ObjectHelper.isNotEmpty(userCreate.id))
            {
                SCLogsManager.getSCLogger().logInfo("sendRegistrationToServer", userCreate)
            } else
            {
                SCLogsManager.getSCLogger().logInfo("sendRegistrationToServer:userCreate.get_id()is null")
            }

        } catch (e: Exception)
        {
            SCLogsManager.getSCLogger().logWarn(e)
        }

        if (UserService.getInstance() != null)
        {
            SCLogsManager.getSCLogger().logInfo("UpdateToken sending request to update token", userCreate)
            UserService.getInstance().updateUserWithoutUserName(userCreate)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage)
    {
        super.onMessageReceived(remoteMessage)
        // The getter always returns a handler, so the safe call always forwards the message's
        // key-value data together with this service as the context.
        talkPushHandler?.onMessageReceived(this, remoteMessage.data)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        Logger.i("GarrivikNotificationService completed its task")
        SCLogsManager.getSCLogger().logInfo("GarrivikNotificationService completed its task")
    }

    companion object
    {

        const val POST_IN_SPOT = 0
        const val POST_IN_GROUP = 1
        const val POST_BY_BOT = 2
        const val POST_BY_BOT_IN_GROUP = 3
        const val COMMENT_IN_SPOT = 4
        const val COMMENT_IN_GROUP = 5
        const val CHAT_ONE_TO_ONE = 6
        const val CHAT_IN_GROUP = 7
        const val CHAT_BY_BOT = 8
        const val WEBAPP_URL = 10
        const val RANDOM_URL = 11
    }
}
