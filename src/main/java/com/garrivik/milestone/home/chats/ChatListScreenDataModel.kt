/*
 * Lists the results the chat list screen can receive as a sealed hierarchy, so a when over it can
 * be checked for completeness. Most cases wrap an event object or a string. ScrollToTop and
 * LoadChatGroupsWithChip carry no data and exist as single objects.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.events.FetchChatTypingData
import com.garrivik.milestone.events.GroupInfoEventV2
import com.garrivik.milestone.events.NavigateToGroupEvent
import com.garrivik.milestone.events.SendersChatRecievedChild
import com.garrivik.milestone.events.UpdateTimerTypingRequest

sealed class ChatListScreenDataModel {
    class OnSendersChatReceived(
        val fetchSenderChatEvent: com.garrivik.milestone.events.SendersChatRecievedChild
    ) : ChatListScreenDataModel()

    class OnChatTypingReceived(
        val fetchChatTypingData: com.garrivik.milestone.events.FetchChatTypingData
    ) : ChatListScreenDataModel()

    class OnUserJoinedGroupFailure(
        val message: String
    ) : ChatListScreenDataModel()

    class OnUserGroupMetaEvent(
        val groupInfoEvent: GroupInfoEventV2
    ) : ChatListScreenDataModel()

    class NavigateToGroupChatFeed(
        val navigateToGroupChatEvent: NavigateToGroupEvent
    ) : ChatListScreenDataModel()

    class UnreadCountReceived(val unreadCount: String) : ChatListScreenDataModel()

    class UpdateTimerTyping(val updateTimerTypingRequest: UpdateTimerTypingRequest) :
        ChatListScreenDataModel()

    /**
     * The only data class here, so two ChatSeen values with the same target are equal; the other
     * classes compare by identity.
     */
    data class ChatSeen(val target: String) : ChatListScreenDataModel()

    object ScrollToTop : ChatListScreenDataModel()

    object LoadChatGroupsWithChip : ChatListScreenDataModel()
}
