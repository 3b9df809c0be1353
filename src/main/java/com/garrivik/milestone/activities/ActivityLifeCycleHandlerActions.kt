package com.garrivik.milestone.activities

import android.os.Bundle
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.push_notification.NotificationDataManager
import com.garrivik.milestone.core.push_notification.PushNotificationData
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.FetchChatDeleteEvent
import com.garrivik.milestone.events.FetchSenderChatEvent
import com.garrivik.milestone.events.UnreadFeedGroupCountApiEvent
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.LaunchCommentData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.NotificationUtils

/**
 * Shows the new unread chat count on the chats tab of the screen in front.
 */
internal fun updateSenderChatState(
    chatCount: String,
    impl: ActivityLifeCycleHandlerImpl,
    fetchSenderChatEvent: FetchSenderChatEvent,
    currentSpotId: String?
) {
    impl.getFragmentUtilsInstance().getCurrentFragment(impl.activity)?.setChatTabCount(chatCount)
}

/**
 * Opens the comments of a task, as the task screen asked.
 */
internal fun showTaskComments(data: LaunchCommentData, impl: ActivityLifeCycleHandlerImpl) {
    val bundle = Bundle().apply {
        putString("from_where", "from_task")
        putString("caseId", data.caseId)
        putString("processId", data.processId)
        putBoolean("enable_create_comment", data.enableComment)
        putBoolean("enable_reaction", data.enableReaction)
    }
    impl.getFragmentUtilsInstance().loadFragmentWithTagForAdd(
        impl.activity, FeedDetailFragment::class.java, bundle, true, true
    )
}

/**
 * Marks a message that its sender deleted as deleted in the stored chat.
 */
internal fun deleteChatsForUser(fetchChatDeleteEvent: FetchChatDeleteEvent, chatId: String) {
    ChatRepository.instance.updateChatIsDeleted(null, true, false, chatId)
}

/**
 * A group has a new post: the groups tab count goes up by one.
 */
internal fun updateRecentActivityCount(
    group: Groups,
    spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    eventListener: ActivityLifeCycleHandlerImpl.EventListener,
    post: Post
) {
    BusProvider.getInstance().post(UnreadFeedGroupCountApiEvent(spotHomeUtilsMemoryCache.unreadGroupTabCount + 1))
}

/**
 * Takes the notifications of an opened post or chat off the status bar and out of the store.
 */
internal fun cancelNotificationFromList(
    pushNotifications: List<PushNotificationData>,
    spotId: String?,
    notificationId: String
) {
    for (notification in pushNotifications) {
        NotificationUtils.getInstance().cancelNotification(notification.notifId.hashCode(), spotId)
    }
    NotificationDataManager.getInstance().deletePushNotification(notificationId)
}
