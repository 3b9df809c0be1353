/*
 * Wraps the push-notification DAO of TalkDatabase in one shared manager, so callers can store,
 * look up and remove notification rows away from the main thread. The insert and query methods
 * suspend: each runs its DAO call on Dispatchers.IO and awaits it, so the caller resumes with the
 * result. The two delete methods start a separate job and return at once.
 * TalkDatabase.getInstance() is looked up again on every call.
 */
package com.garrivik.milestone.core.push_notification

import com.garrivik.milestone.data.TalkDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Class is used to manage operation to notification storage data
 */
class NotificationDataManager {

    companion object {
        @Volatile
        private var mInstance: NotificationDataManager? = null

        fun createInstance(): NotificationDataManager {
            if (mInstance == null) {
                synchronized(NotificationDataManager::class.java) {
                    mInstance = NotificationDataManager()
                }
            }
            return mInstance!!
        }

        fun getInstance(): NotificationDataManager {
            // Falls back to createInstance when nothing is stored, so callers need not call
            // createInstance first.
            return mInstance ?: createInstance()
        }

        fun clearInstance() {
            // The next getInstance call builds a fresh manager.
            mInstance = null
        }
    }


    //insert new notification
    suspend fun insertPushNotificationData(notObj: PushNotificationData) {
        CoroutineScope(Dispatchers.IO).async {
            TalkDatabase.getInstance().pushNotificationDao().insert(notObj)
        }.await()
    }

    //get all push notification from db
    suspend fun getPushNotification(notificationId: String): List<PushNotificationData> {
        // await() rethrows any DAO exception, so a failed query reaches the caller instead of
        // returning this empty default.
        var notObject: List<PushNotificationData> = arrayListOf()
        CoroutineScope(Dispatchers.IO).async {
            // The assignment finishes before await() returns, so the returned list is the DAO
            // result.
            notObject =
                TalkDatabase.getInstance().pushNotificationDao().getAllPushNotification(notificationId)
        }.await()
        return notObject
    }

    //get push notification for a chat from db
    suspend fun getPushNotificationbyChatId(chatId: String?): PushNotificationData? {
        // chatId may be null and is passed to the DAO unchanged; the result is null whenever the
        // DAO returns null.
        var notObject: PushNotificationData? = null
        CoroutineScope(Dispatchers.IO).async {
            notObject =
                TalkDatabase.getInstance().pushNotificationDao().getPushNotificationbyChatId(chatId)
        }.await()
        return notObject
    }

    //get all push notification of a spot from db
    suspend fun getAllSpotPushNotification(spotId: String): List<PushNotificationData> {
        var notObject: List<PushNotificationData> = arrayListOf()
        CoroutineScope(Dispatchers.IO).async {
            notObject =
                TalkDatabase.getInstance().pushNotificationDao().getAllSpotPushNotification(spotId)
        }.await()
        return notObject
    }

   // delete notification
    fun deletePushNotification(notificationId: String) {
        // Not awaited, so a read issued right after this returns may still see the row, and any
        // DAO error goes to this new scope, not the caller.
        CoroutineScope(Dispatchers.IO).launch {
            TalkDatabase.getInstance().pushNotificationDao().deletePushNotification(notificationId)
        }
    }


   fun deletePushNotificationBySpotId(spotId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            TalkDatabase.getInstance().pushNotificationDao().deletePushNotificationBySpotId(spotId)
        }
    }




}
