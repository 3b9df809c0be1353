package com.garrivik.milestone.home.chats

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.events.ChatSeenEvent
import com.garrivik.milestone.events.FetchChatTypingData
import com.garrivik.milestone.events.GroupInfoEventV2
import com.garrivik.milestone.events.GroupLeaveEvent
import com.garrivik.milestone.events.NavigateToGroupEvent
import com.garrivik.milestone.events.OnUserJoinedGroupFailureEvent
import com.garrivik.milestone.events.OnUserJoinedGroupSuccessEvent
import com.garrivik.milestone.events.ScrollToTopEvent
import com.garrivik.milestone.events.SendersChatRecievedChild
import com.garrivik.milestone.events.UnreadCountApiEvent
import com.garrivik.milestone.events.UpdateTimerTypingRequest
import com.garrivik.milestone.models.ChatLeaveEvent
import com.garrivik.milestone.models.GroupChatListModel
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

class ChatListViewModel(
    private val chatService: IChatService,
    private val chatRepository: ChatRepository,
    private val coroutineContextProvider: ICoroutineContextProvider,
) : BaseViewModel() {
    // Set while chat groups are being fetched, cleared when the group meta event arrives
    var isLoading: Boolean = false

    init {
        subscribeEvents()
    }

    fun subscribeEvents() {
        registerEventBus()
    }

    /**
     * Unregistering first stops the bus from delivering events to a ViewModel that is being
     * cleared.
     */
    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * Nothing is returned here. isLoading stays true until onUserGroupMetaEvent runs, so a call
     * whose meta event never arrives leaves it set.
     */
    fun getChatGroups(spotId: String, pageNumber: Int) {
        // Set before the launch so a check made right after this call already sees loading.
        isLoading = true
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.getChatGroups(spotId, pageNumber)
        }
    }

    fun updateChatUnreadLabel(
        target: String,
        unreadLabel: String,
        channelId: String,
    ) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatRepository.updateChatUnreadlabel(
                targetUserId = target,
                unreadLabel = unreadLabel,
                channelId = channelId
            )
        }
    }

    fun storeJoinedChatData(
        groupChatListModel: GroupChatListModel?,
        channelId: String?,
    ) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatRepository.storeJoinedChatData(
                groupChatListModel = groupChatListModel,
                channelId = channelId
            )
        }
    }

    fun fetchUnreadChatCount(spotId: String) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.fetchUnreadChatCount(spotId)
        }
    }

    /**
     * Leaving a chat, joining a group and exiting a group all trigger the same full
     * LoadChatGroupsWithChip reload.
     */
    @Subscribe
    fun onChatLeave(chatLeaveEvent: ChatLeaveEvent) {
        sendUIEvent(ChatListScreenDataModel.LoadChatGroupsWithChip)
    }

    @Subscribe
    fun onScrollToTopEvent(scrollToTopEvent: ScrollToTopEvent) {
        // Only react to scroll requests aimed at fragment type 27
        if (scrollToTopEvent.fragmentType == 27) {
            sendUIEvent(ChatListScreenDataModel.ScrollToTop)
        }
    }

    @Subscribe
    fun onUnreadCountReceived(unreadCountApiEvent: UnreadCountApiEvent) {
        sendUIEvent(ChatListScreenDataModel.UnreadCountReceived(unreadCountApiEvent.unreadCount.toString()))
    }

    @Subscribe
    fun onUserGroupJoinedSuccess(event: OnUserJoinedGroupSuccessEvent) {
        sendUIEvent(ChatListScreenDataModel.LoadChatGroupsWithChip)
    }

    @Subscribe
    fun onChatTypingReceived(fetchChatTypingData: FetchChatTypingData) {
        sendUIEvent(ChatListScreenDataModel.OnChatTypingReceived(fetchChatTypingData))
    }

    @Subscribe
    fun onGroupExit(groupLeaveEvent: GroupLeaveEvent) {
        sendUIEvent(ChatListScreenDataModel.LoadChatGroupsWithChip)
    }

    @Subscribe
    fun onUserGroupJoinedFailure(onUserJoinedGroupFailureEvent: OnUserJoinedGroupFailureEvent) {
        sendUIEvent(ChatListScreenDataModel.OnUserJoinedGroupFailure(onUserJoinedGroupFailureEvent.message ?: ""))
    }

    @Subscribe
    fun onUpdateTimerTypingRequest(updateTimerTypingRequest: UpdateTimerTypingRequest) {
        sendUIEvent(ChatListScreenDataModel.UpdateTimerTyping(updateTimerTypingRequest))
    }

    @Subscribe
    fun onSendersChatReceived(fetchSenderChatEvent: SendersChatRecievedChild) {
        sendUIEvent(ChatListScreenDataModel.OnSendersChatReceived(fetchSenderChatEvent))
    }

    @Subscribe
    fun onUserGroupMetaEvent(groupInfoEvent: GroupInfoEventV2) {
        // Cleared before the UI event is sent, so anything reacting to it reads isLoading as
        // false.
        isLoading = false
        sendUIEvent(ChatListScreenDataModel.OnUserGroupMetaEvent(groupInfoEvent))
    }

    @Subscribe
    fun navigateToGroupChatFeed(navigateToGroupChatEvent: NavigateToGroupEvent) {
        sendUIEvent(ChatListScreenDataModel.NavigateToGroupChatFeed(navigateToGroupChatEvent))
    }

    @Subscribe
    fun onChatSeenEvent(event: ChatSeenEvent) {
        sendUIEvent(ChatListScreenDataModel.ChatSeen(event.target))
    }
}
