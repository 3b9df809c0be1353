/*
 * Lets the UI page through users who are not yet members of a group and add chosen ones to it.
 * Both requests run on the injected IO context in viewModelScope, and their return values are
 * ignored. Results come back instead as Otto events to the @Subscribe methods, which turn them
 * into AddGroupUsersDataModel UI events. The bus is registered in init and unregistered in
 * onCleared, so the handlers stop receiving events once the view model is cleared.
 */
package com.garrivik.milestone.home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.events.GroupMemberAddedEvent
import com.garrivik.milestone.events.GroupNonMemberListEvent
import com.garrivik.milestone.events.GroupNonMemberListFailure
import com.garrivik.milestone.home.groups.datamodels.AddGroupUsersDataModel
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

class AddGroupUsersViewModel(
    private val feedGroupService: IFeedGroupService,
    private val userService: IUserService,
    private val coroutineContextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    init {
        subscribeEvents()
    }

    fun subscribeEvents() {
        SCLogsManager.getSCLogger().logDebug("subscribeEvents")
        registerEventBus()
    }

    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * Progress is shown with the page number before the fetch is launched. The matching
     * HideProgress is sent only from onGroupNonMemberList.
     */
    fun loadNonGroupMembers(groupId: String, currentPage: Int, searchText: String?) {
        sendUIEvent(AddGroupUsersDataModel.ShowProgress(currentPage))
        viewModelScope.launch(coroutineContextProvider.io) {
            userService.getUserList(groupId, currentPage, searchText)
        }
    }

    /**
     * An empty list launches nothing, so no GroupMemberAddedEvent follows and the UI gets no
     * reply.
     */
    fun addUsers(groupId: String, newUsers: List<String>) {
        if (newUsers.isNotEmpty())
            viewModelScope.launch(coroutineContextProvider.io) {
                feedGroupService.addDeleteGroupMembers(groupId, null, newUsers)
            }
    }

    @Subscribe
    fun onGroupNonMemberList(event: GroupNonMemberListEvent) {
        sendUIEvent(AddGroupUsersDataModel.HideProgress)
        // Copies the event's users into a new ArrayList, so the UI event holds its own list object
        // rather than the event's collection.
        val list = ArrayList<SpotUser>()
        event.userList.forEach {
            list.add(it)
        }
        sendUIEvent(AddGroupUsersDataModel.OnGroupNonMemberList(list, event.pageNumber, event.searchText))
    }

    @Subscribe
    fun onGroupNonMemberError(event: GroupNonMemberListFailure) {
        sendUIEvent(AddGroupUsersDataModel.ShowErrorMessage(event.message))
    }

    @Subscribe
    fun onUsersAddedToGroup(groupMemberAddedEvent: GroupMemberAddedEvent) {
        // A non-null errorMsg takes precedence, and count is reported only when there is no error.
        if (groupMemberAddedEvent.errorMsg != null)
            sendUIEvent(AddGroupUsersDataModel.OnAddUsersError(groupMemberAddedEvent.errorMsg))
        else
            sendUIEvent(AddGroupUsersDataModel.OnUsersAdded(groupMemberAddedEvent.count))
    }
}
