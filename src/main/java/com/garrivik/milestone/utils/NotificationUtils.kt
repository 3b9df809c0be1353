/*
 * Shows short-lived notifications for new comments and chat messages while the app is in the
 * foreground, and cancels notifications along with their group summaries. The comment and chat
 * entry points filter out unwanted events, then check a mute flag from the database on an IO
 * coroutine and fill a PushNotificationData for sendNotification to post. sendNotification
 * replaces any notification with the same fixed id, creates the channel on API 26+, attaches a tap
 * intent carrying MetaData, and removes the notification after 3 seconds. Group summaries use the
 * hashCode of the spot id as their id, and cancellation counts the active notifications in the
 * summary's group to decide what to remove. Context, managers, repositories and coroutine
 * providers are fetched again on every property read, so the singleton holds no state besides its
 * own instance.
 */
package com.garrivik.milestone.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.annotation.PluralsRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.core.MetaData
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.push_notification.PushNotificationData
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.extension.isMimeTypeGif
import com.garrivik.milestone.extension.isTypeFile
import com.garrivik.milestone.extension.isTypeLocation
import com.garrivik.milestone.extension.isTypeVideo
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
import com.belvelor.common.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationUtils private constructor() : RetainClass {
    companion object {
        /**
         * Volatile so that the unlocked read in getInstance sees a fully built instance published
         * by another thread.
         */
        @Volatile
        private var mInstance: NotificationUtils? = null

        @JvmStatic
        fun getInstance(): NotificationUtils {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check stops two threads that both passed the outer check from each
            // creating an instance.
            if (mInstance == null) {
                synchronized(NotificationUtils::class.java) {
                    if (mInstance == null) {
                        mInstance = NotificationUtils()
                    }
                }
            }
            // Cannot be null here, because the block above assigns it when it is null and nothing
            // clears it.
            return mInstance!!
        }
    }

    @JvmOverloads
    fun cancelNotification(notifyId: Int, spotId: String? = "", clearAlert: Boolean = true) {
        val notificationManager = notificationManager ?: return
        // The group summary's id is the hashCode of the spot id, with a null spot id treated as
        // the empty string.
        val summaryId = (spotId ?: "").hashCode()
        var isSummaryNotif = false
        if (ObjectHelper.isNotEmpty(spotId)) {
            val statusBarNotifications = notificationManager.activeNotifications
            var groupKey: String? = null
            // get groupkey from summaryId
            for (item in statusBarNotifications) {
                // Finds the summary among the active notifications to learn its group key; if no
                // summary is showing, groupKey stays null.
                if (summaryId == item.id) {
                    groupKey = item.groupKey
                    break
                }
            }
            Logger.d("groupKey: $groupKey")
            var counter = 0
            for (item in statusBarNotifications) {
                // Counts every active notification in that group, including the summary itself.
                if (item.groupKey == groupKey) {
                    counter++
                }
            }
            Logger.d("counter: $counter")
            // A count of 1 means the summary is alone in its group, so the summary is cancelled
            // instead of notifyId. For example, a summary with one child gives 2, and only the
            // child is cancelled.
            isSummaryNotif = (counter == 1)
        }
        if (isSummaryNotif) {
            //cancel summaryId
            notificationManager.cancel(summaryId)
            Logger.d("cancelled summaryId $notifyId")
        } else {
            notificationManager.cancel(notifyId)
            Logger.d("cancelled notifyId $notifyId")
        }

        // After the cancel, checkAndClearAlert removes the summary if too few members remain in
        // its group.
        if (clearAlert) {
            checkAndClearAlert(notificationManager, spotId ?: "")
        }
    }

    /**
     * Repeats the group lookup, with an empty group key when no summary id matches, and cancels
     * the summary when its group has fewer than two active notifications. For example, a lone
     * summary counts 1 and is cancelled, while a summary with one child counts 2 and stays.
     */
    private fun checkAndClearAlert(notificationManager: NotificationManager, spotId: String) {
        val statusBarNotifications = notificationManager.activeNotifications
        var groupKey = ""
        // get groupkey from summaryId
        for (item in statusBarNotifications) {
            if (item.id == spotId.hashCode()) {
                Logger.d("groupKey : ")
                groupKey = item.groupKey
                break
            }
        }

        var count = 0
        for (item in statusBarNotifications) {
            if (item.groupKey == groupKey) {
                count++
            }
        }
        Logger.d("count: $count")
        if (count < 2) {
            notificationManager.cancel(spotId.hashCode())
        }
    }

    /**
     * Returns early when the app is in the background, the comment is null, or the comment has no
     * post but has a parent or caseId. It also skips the current user's own comments. Otherwise it
     * checks the group mute flag off the main thread and then builds the notification.
     */
    fun showCommentNotification(comment: CommentCreateResponse?) {
        // And be not in background
        if (BaseApplication.applicationBackgrounded.get() || comment == null || (comment._post == null) && (ObjectHelper.isNotEmpty(comment.parent) || ObjectHelper.isNotEmpty(
                comment.caseId
            ))
        ) {
            SCLogsManager.getSCLogger().logInfo(
                "comment available: " +
                        (comment != null) + " | isAppInBackground: " + BaseApplication.applicationBackgrounded.get()
            )
            return
        }

        //current user comment, hence dont show notifs for it
        val commentUserId = comment._user.id
        if (ObjectHelper.isSame(commentUserId, currentUserId)) {
            SCLogsManager.getSCLogger().logInfo("Not displaying current user comment notification")
            return
        }
        // isNotifyFeedGroup suspends on a database read, so the check and the notification are run
        // in a new scope on the IO context.
        CoroutineScope(coroutineContext.io).launch {
            if (isNotifyFeedGroup(comment._post)) {
                createCommentNotification(comment)
            }
        }

    }

    /**
     * Defaults to notify. A missing post, an empty group id or a group not found in the database
     * all give true, and only a stored group whose isNotify is false suppresses the notification.
     */
    @ExcludeGenerated
    suspend fun isNotifyFeedGroup(post: Post?): Boolean {
        var isNotify = true
        val post = post ?: return isNotify
        if (!ObjectHelper.isNotEmpty(post.groupId)) {
            return isNotify
        }
        val repository = GroupFeedRepository.getInstance(coroutineContext)
        val groups: Groups? = repository.getGroupFromDB(
            currentChannelId,
            post.groupId
        )

        isNotify = groups?.isNotify ?: true
        return isNotify
    }

    /**
     * The fixed notifId "10000" gives every comment notification the same system id, so each new
     * one replaces the previous one. Type 4 and the post and spot ids travel in the tap intent.
     */
    private fun createCommentNotification(comment: CommentCreateResponse) {
        val pushNotificationData = PushNotificationData()
        pushNotificationData.notifId = "10000"
        pushNotificationData.notifType = 4
        comment._post?.let {
            pushNotificationData.postId = comment._post.id
        }
        pushNotificationData.spotId = comment.channel
        pushNotificationData.bot = false
        val attachmentSize = ObjectHelper.getSize(comment.attachments)
        val context = localeContext
        // Picks the text in this order: comment text, then a plural label for the attachment count
        // chosen by video, file, GIF and finally image, then empty. For example, three video
        // attachments with no text give the video plural for 3.
        val message = if (ObjectHelper.isNotEmpty(comment.text)) {
            comment.text
        } else if (attachmentSize > 0) {
            //If only attachments
            if (comment.isTypeVideo()) {
                getPluralValue(R.plurals.video, attachmentSize)
            } else if (comment.isTypeFile()) {
                getPluralValue(R.plurals.file, attachmentSize)
            } else if(comment.isMimeTypeGif()) {
                getPluralValue(R.plurals.gif, attachmentSize)
            } else {
                getPluralValue(R.plurals.image, attachmentSize)
            }
        } else {
            ""
        }
        // Uses the "replied" label when the comment has a parent, otherwise "commented".
        var cType = context.getString(R.string.commented)
        if (ObjectHelper.isNotEmpty(comment.parent)) {
            cType = context.getString(R.string.replied)
        }

        // Produces the form Name: commented "text". The text goes through HtmlCompat in legacy
        // mode, so markup in the comment shows as formatted text instead of raw tags.
        val notifyMesg = comment._user.name + ": " +
                cType + " \"" + HtmlCompat.fromHtml(message ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY) + "\""
        pushNotificationData.message = notifyMesg

        // sendNotification uses the channel id and name to create the channel on API 26+.
        val channelId = "comment"
        val channelName = "Comments"
        sendNotification(pushNotificationData, channelId, channelName)
    }

    @ExcludeGenerated
    fun getPluralValue(@PluralsRes resourceId: Int, count: Int): String {
        return StringUtils.getInstance().getPluralValue(resourceId,count)
    }

    /**
     * Builds a context through LocaleManager with its current language on every read, so the
     * comment labels follow the app's chosen language.
     */
    val localeContext: Context
        @ExcludeGenerated
        get() {
            return LocaleManager.getInstance()
                .setNewLocale(context, LocaleManager.getInstance().language)
        }


    /**
     * The chat is stored in the database before the own-message and open-screen checks, so every
     * foreground chat is saved even when no notification is shown.
     */
    fun showChatNotification(chats: Chats?) {
        // check for the current instance if it is in background
        if (chats == null || BaseApplication.applicationBackgrounded.get()) {
            SCLogsManager.getSCLogger().logInfo(
                "chat available: " +
                        (chats != null) + " | isAppInBackground: " + BaseApplication.applicationBackgrounded.get()
            )
            return
        }
        //Set senders id to identify chats by group/user  id
        if (chats.group?.id != null) {
            chats.sendersId = chats.group?.id
        } else if (chats.newUser?.id != null) {
            chats.sendersId = chats.newUser?.id
        }

        //Store single chat in db
        chatRepository.storeSingleChat(chats)

        //current user chat, hence dont show notifs for it
        val chatSenderUserId = chats.newUser?.id
        if (ObjectHelper.isSame(chatSenderUserId, currentUserId)) {
            SCLogsManager.getSCLogger().logInfo("Not displaying current user chat notification")
            return
        }

        // Check for the current instance if chat screen is  open
        val groupId = PreferenceManager.getGroupId()
        Logger.d(" Group ID ", "" + groupId)
        val targetUserId = PreferenceManager.getTargetUserId()
        Logger.d(" TargetUser ID ", "" + targetUserId)
        if (ObjectHelper.isSame(chats.group?.id, groupId) || ObjectHelper.isSame(
                chats.newUser?.id,
                targetUserId
            )
        ) {
            SCLogsManager.getSCLogger().logInfo("in chat screen, returning")
            return
        }

        CoroutineScope(coroutineContext.io).launch {
            if (isNotifyChat(chats)) {
                createChatNotification(chats)
            }
        }
    }

    /**
     * Defaults to false, so a chat not found in the joined list for the current spot is treated as
     * muted. The loop does not break, so the last matching entry's isNotify wins.
     */
    suspend fun isNotifyChat(chats: Chats): Boolean {
        val model = chatRepository.getJoinedChatListFromDb(currentChannelId)

        var isNotify = false

        model.chats?.forEach {
            val cGroup = it.group
            val cUser = it.newUser

            val group = chats.group
            val newUser = chats.newUser

            // Matches by user id or by group id, and only when both sides of that comparison are
            // non-null.
            if ((cUser != null && newUser != null && ObjectHelper.isSame(
                    cUser.id, newUser.id
                )) || (cGroup != null && group != null && ObjectHelper.isSame(cGroup.id, group.id))
            ) {
                isNotify = it.isNotify
            }
        }

        if (!isNotify) {
            SCLogsManager.getSCLogger().logInfo("Not displaying notification as the chat is muted")
        }
        return isNotify
    }

    /**
     * The fixed id "10001" makes each chat notification replace the previous one, with type 6. A
     * group chat sets groupId and the group's name, and a direct chat sets targetUser and puts the
     * sender's name in groupName. With neither id set, the message is left unset.
     */
    private fun createChatNotification(chats: Chats) {
        val pushNotificationData = PushNotificationData()
        pushNotificationData.notifId = "10001"
        pushNotificationData.notifType = 6
        pushNotificationData.chatId = chats.id
        pushNotificationData.spotId = chats.channel
        pushNotificationData.bot = false

        if (chats.group?.id != null) {
            pushNotificationData.groupId = chats.group?.id
            pushNotificationData.groupName = chats.group?.name
            pushNotificationData.message = setChatMessage(chats)
        } else if (chats.newUser?.id != null) {
            pushNotificationData.targetUser = chats.newUser?.id
            pushNotificationData.groupName = chats.newUser?.name
            pushNotificationData.message = setChatMessage(chats)
        }
        val channelId = "chat"
        val channelName = "Chat"

        sendNotification(pushNotificationData, channelId, channelName)
    }

    val chatRepository: ChatRepository
        @ExcludeGenerated
        get() {
            return ChatRepository.instance
        }

    /**
     * The current spot id from the memory cache scopes the group and chat database queries.
     */
    val currentChannelId: String?
        @ExcludeGenerated
        get() {
            return SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        }

    val currentUserId: String?
        @ExcludeGenerated
        get() {
            return UserRepository.instance.currentUserId
        }

    /**
     * Text comes first, prefixed with the sender name and formatted by FeedUtils. Content is used
     * as it is, with no sender prefix. Otherwise a label for the attachment kind is used.
     */
    private fun setChatMessage(chats: Chats): String? {
        var notifyMesg: String? = ""
        val newUser = chats.newUser
        val makeMobile = newUser?.name
        when {
            ObjectHelper.isNotEmpty(chats.text) -> {
                //chats have some text
                notifyMesg = makeMobile + " : " + feedUtils().getSpannablePostText(chats.text)
            }
            ObjectHelper.isNotEmpty(chats.content) -> {
                notifyMesg = chats.content
            }
            else -> {
                // chats have some attachments
                if (chats.attachments.isEmpty()) {
                    notifyMesg = ""
                } else if (chats.isTypeVideo()) {
                    notifyMesg = "$makeMobile : ${context.getString(R.string.video)}"
                } else if (chats.isTypeFile()) {
                    notifyMesg = "$makeMobile : ${context.getString(R.string.document)}"
                } else if (chats.isTypeLocation()) {
                    notifyMesg = "$makeMobile : ${context.getString(R.string.location)}"
                } else if (chats.isMimeTypeGif()) {
                    notifyMesg = "$makeMobile : ${context.getString(R.string.gif)}"
                } else if (ObjectHelper.isSame(chats.attachments[0].attachmentType, "contact")) {
                    notifyMesg = "$makeMobile : ${context.getString(R.string.contact)}"
                } else {
                    notifyMesg = "$makeMobile : ${context.getString(R.string.photo)}"
                }
            }
        }
        return notifyMesg
    }

    @ExcludeGenerated
    fun feedUtils(): FeedUtils {
        return FeedUtils.getInstance()
    }

    fun sendNotification(
        pushData: PushNotificationData,
        pushChannelId: String,
        pushChannelName: String
    ) {

        // In embedded mode nothing is posted.
        if (BaseApplication.configDetails.isEmbeddedMode) {
            return
        }
        //Pending intent opened on tap
        val pendingIntent = getContentIntent(pushData)
        val manager = notificationManager ?: return

        // Removes any notification still showing under the same id before the new one is posted.
        manager.cancel(pushData.notifId.hashCode())

        if (buildUtils.is26AndAbove()) {
            createNotificationChannel(manager, pushChannelId, pushChannelName)
        }

        // No sound and a BigTextStyle carrying the full message. Auto-cancel removes the
        // notification when it is tapped.
        val builder = getNotificationBuilder(pushChannelId)
            .setSmallIcon(BaseApplication.configDetails.notificationIcon)
            .setSound(null)
            .setContentIntent(pendingIntent)
            .setContentText(pushData.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(pushData.message))
            .setGroupSummary(false)
            .setColor(ContextCompat.getColor(context, R.color.color_notification))
            .setAutoCancel(true)

        val notifyId = pushData.notifId.hashCode()
        // Both branches remove the notification after 3000 ms. API 26+ uses the builder timeout,
        // and older versions post a cancel of the same id to the main looper.
        if (buildUtils.is26AndAbove()) {
            // If Api version is above oreo use timeout method
            builder.setTimeoutAfter(3000)
        } else {
            // In other devices use handler
            Handler(Looper.getMainLooper()).postDelayed({
                manager.cancel(notifyId)
            }, 3000)
        }
        manager.notify(pushData.notifId.hashCode(), builder.build())

    }

    /**
     * Wraps the push data in MetaData with navigation type 1, places it in a bundle keyed by
     * MetaData's class name, and targets the configured intent handler. Because notifId is fixed
     * per type, all notifications of one type share a request code, and FLAG_UPDATE_CURRENT swaps
     * in the newest extras. An explicit mutability flag is required from Android 12.
     */
    private fun getContentIntent(pushData: PushNotificationData): PendingIntent {
        val metaData = MetaData()
        metaData.navationType = 1
        metaData.pushNotificationData = pushData

        val bundle = Bundle()
        bundle.putParcelable(MetaData::class.java.name, metaData)
        val intent = Intent(context, BaseApplication.configDetails.intentHandler)
        intent.putExtra(MetaData::class.java.name, bundle)
        //requestcode should be unique, to ensure multiple notifications dont overite the intent content
        return PendingIntent.getActivity(
            context,
            pushData.notifId.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    @ExcludeGenerated
    fun getNotificationBuilder(pushChannelId: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, pushChannelId)
    }

    val context: Context
        @ExcludeGenerated
        get() {
            return AppHolder.getContext()
        }

    /**
     * A null manager makes cancelNotification and sendNotification return without doing anything.
     */
    val notificationManager: NotificationManager?
        @ExcludeGenerated
        get() {
            return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        }

    val buildUtils: BuildUtils
        @ExcludeGenerated
        get() {
            return BuildUtils.getInstance()
        }

    /**
     * High importance by default, with lights, a launcher badge and full visibility on the lock
     * screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel(manager: NotificationManager, channelId: String, channelName: String, importance: Int = NotificationManager.IMPORTANCE_HIGH) {

        //Set priority and importance for notification
        val mChannel = NotificationChannel(channelId, channelName, importance)
        // Configure the notification channel.
        mChannel.enableLights(true)
        mChannel.lightColor = Color.YELLOW
        mChannel.setShowBadge(true)
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        manager.createNotificationChannel(mChannel)
    }


    /**
     * A new provider is returned on each read. It supplies the IO context for the launched
     * coroutines and is passed to GroupFeedRepository.
     */
    val coroutineContext: ICoroutineContextProvider
        @ExcludeGenerated
        get() {
            return DefaultCoroutineContextProvider()
        }

}
