/*
 * Forwards a group detail screen's actions (delete, leave, clear chat, block or unblock, mute
 * settings, pending-approval count) to the feed group and chat services on the IO context, and
 * relays outcomes back to the screen as UI events. Each request is fire and forget; results reach
 * this class only as Otto events, which the @Subscribe handlers wrap in GroupDetailDataModel
 * variants and pass to sendUIEvent. The bus is registered at construction and unregistered in
 * onCleared, so handlers run only between those two points.
 */
package com.garrivik.milestone.home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.events.ChatBlockUser
import com.garrivik.milestone.events.ChatMute
import com.garrivik.milestone.events.ChatUnblockUser
import com.garrivik.milestone.events.ClearChatEvent
import com.garrivik.milestone.events.GroupDeleteEvent
import com.garrivik.milestone.events.GroupLeaveEvent
import com.garrivik.milestone.events.GroupMute
import com.garrivik.milestone.events.PendingMemberCountSuccessEvent
import com.garrivik.milestone.home.groups.datamodels.GroupDetailDataModel
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.ChatGenericRequest
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

class GroupDetailViewModel(
    private val feedGroupService: IFeedGroupService,
    private val chatService: IChatService,
    private val coroutineContextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    init {
        // Registering in init means events are received from construction on, before any request
        // method is called.
        subscribeEvents()
    }

    fun subscribeEvents() {
        SCLogsManager.getSCLogger().logDebug("subscribeEvents")
        registerEventBus()
    }

    override fun onCleared() {
        // Undoes the registration from init before the base cleanup, so the bus stops delivering
        // events to a cleared ViewModel.
        unRegisterEventBus()
        super.onCleared()
    }

    fun deleteGroup(groupId: String, ownerId: String) {
        // Launched in viewModelScope, so a call still running is cancelled when the ViewModel is
        // cleared; the job's result is ignored here.
        viewModelScope.launch(context = coroutineContextProvider.io) {
            feedGroupService.deleteGroup(groupId, ownerId)
        }
    }

    fun userGroupLeave(groupId: String, spotId: String) {
        viewModelScope.launch(context = coroutineContextProvider.io) {
            feedGroupService.userGroupLeave(groupId, spotId)
        }
    }

    fun sendClearChatRequest(targetId: String, isGroup: Boolean) {
        viewModelScope.launch(context = coroutineContextProvider.io) {
            chatService.sendClearChatRequest(targetId, isGroup)
        }
    }

    fun sendChatUnblockUser(chatGenericRequest: ChatGenericRequest) {
        viewModelScope.launch(context = coroutineContextProvider.io) {
            chatService.sendChatUnblockUser(chatGenericRequest)
        }
    }

    fun sendChatUserBlock(chatGenericRequest: ChatGenericRequest) {
        viewModelScope.launch(context = coroutineContextProvider.io) {
            chatService.sendChatUserBlock(chatGenericRequest)
        }
    }

    /**
     * Group mute goes through the feed group service, while chatNotificationSetting sends the same
     * request type through the chat service.
     */
    fun groupNotificationSetting(chatGenericRequest: ChatGenericRequest) {
        viewModelScope.launch(context = coroutineContextProvider.io) {
            feedGroupService.groupNotificationSetting(chatGenericRequest)
        }
    }

    fun chatNotificationSetting(chatGenericRequest: ChatGenericRequest) {
        viewModelScope.launch(context = coroutineContextProvider.io) {
            chatService.chatNotificationSetting(chatGenericRequest)
        }
    }

    /**
     * The count is not returned here; it comes back through pendingApprovalMembersReceived.
     */
    fun fetchPendingGroupApprovalCount(groupId: String) {
        viewModelScope.launch(context = coroutineContextProvider.io) {
            feedGroupService.fetchPendingGroupApprovalCount(groupId)
        }
    }

    @Subscribe
    fun onGroupDeleted(groupDeleteEvent: GroupDeleteEvent) {
        sendUIEvent(GroupDetailDataModel.OnGroupDeleted(groupDeleteEvent))
    }

    @Subscribe
    fun onGroupExit(groupLeaveEvent: GroupLeaveEvent) {
        sendUIEvent(GroupDetailDataModel.OnGroupExit(groupLeaveEvent))
    }

    @Subscribe
    fun clearChat(clearChatEvent: ClearChatEvent) {
        sendUIEvent(GroupDetailDataModel.ClearChat(clearChatEvent))
    }

    @Subscribe
    fun chatUnBlockUser(chatUnblockUser: ChatUnblockUser) {
        sendUIEvent(GroupDetailDataModel.ChatUnBlockUser(chatUnblockUser))
    }

    @Subscribe
    fun chatBlockUser(chatBlockUser: ChatBlockUser) {
        // The wrapper is named ChatsBlockUser, unlike the event class ChatBlockUser.
        sendUIEvent(GroupDetailDataModel.ChatsBlockUser(chatBlockUser))
    }

    @Subscribe
    fun groupMute(groupMute: GroupMute) {
        sendUIEvent(GroupDetailDataModel.FeedGroupMute(groupMute))
    }

    @Subscribe
    fun chatMute(chatMute: ChatMute) {
        sendUIEvent(GroupDetailDataModel.UserChatMute(chatMute))
    }

    @Subscribe
    fun pendingApprovalMembersReceived(event: PendingMemberCountSuccessEvent) {
        sendUIEvent(GroupDetailDataModel.PendingApprovalMembersReceived(event))
    }
}
