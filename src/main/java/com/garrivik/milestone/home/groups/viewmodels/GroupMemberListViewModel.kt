/*
 * Sends group-member and group-admin requests on the IO coroutine context and turns the results,
 * which come back later as Otto bus events, into UI events through sendUIEvent. The public request
 * methods return nothing; each outcome reaches one of the @Subscribe handlers below. That only
 * works while the instance is registered on the bus, which init sets up and onCleared undoes. The
 * member-list handler also builds a sorted user list and an id-to-response map for paging and
 * search.
 */
package com.garrivik.milestone.home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.GroupMemberDeletedEvent
import com.garrivik.milestone.events.GroupMemberListEvent
import com.garrivik.milestone.events.OnMakeGroupAdminFailureEvent
import com.garrivik.milestone.events.OnMakeGroupAdminSuccessEvent
import com.garrivik.milestone.events.OnRemoveGroupAdminFailureEvent
import com.garrivik.milestone.events.OnRemoveGroupAdminSuccessEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.datamodels.GroupMemberListDataModel.HideProgress
import com.garrivik.milestone.home.groups.datamodels.GroupMemberListDataModel.MakeGroupAdminSuccess
import com.garrivik.milestone.home.groups.datamodels.GroupMemberListDataModel.MakeRemoveGroupAdminFailure
import com.garrivik.milestone.home.groups.datamodels.GroupMemberListDataModel.OnGroupMemberDeleted
import com.garrivik.milestone.home.groups.datamodels.GroupMemberListDataModel.RemoveGroupAdminSuccess
import com.garrivik.milestone.home.groups.datamodels.GroupMemberListDataModel.SetNoMembersLayout
import com.garrivik.milestone.home.groups.datamodels.GroupMemberListDataModel.SetUserList
import com.garrivik.milestone.home.groups.datamodels.GroupMemberListDataModel.ShowInfoMessage
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupMemberResponse
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.MakeRemoveAdminRequest
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

class GroupMemberListViewModel(
    private val feedGroupService: IFeedGroupService,
    private val chatService: IChatService,
    private val coroutineContextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    /**
     * Registering in the constructor means the handlers can receive events from the moment the
     * view model exists, before any request is sent.
     */
    init {
        subscribeEvents()
    }

    fun subscribeEvents() {
        SCLogsManager.getSCLogger().logDebug("subscribeEvents")
        registerEventBus()
    }

    /**
     * Unregistering here pairs with the init registration, so a cleared instance no longer gets
     * events or sends UI events.
     */
    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * Uses an empty search text rather than null.
     */
    fun fetchMemberList(groupId: String, currentPage: Int) {
        fetchMemberList(groupId, currentPage, "")
    }

    /**
     * The member list is not returned here; it arrives later as a GroupMemberListEvent handled by
     * groupMemberList, which passes on the event's page number and search text.
     */
    fun fetchMemberList(groupId: String, currentPage: Int, searchText: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.sendGroupMemberListRequest(groupId, currentPage, searchText)
        }
    }

    /**
     * The outcome arrives as OnMakeGroupAdminSuccessEvent or OnMakeGroupAdminFailureEvent.
     */
    fun makeAdmin(groupId: String?, targetUserId: String) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.makeGroupAdmin(getMakeRemoveAdminRequest(groupId, targetUserId))
        }
    }

    /**
     * The outcome arrives as OnRemoveGroupAdminSuccessEvent or OnRemoveGroupAdminFailureEvent.
     */
    fun removeAdmin(groupId: String?, targetUserId: String) {
        viewModelScope.launch(coroutineContextProvider.io) {
            chatService.removeAsGroupAdmin(getMakeRemoveAdminRequest(groupId, targetUserId))
        }
    }

    /**
     * Both user lists go to the service unchanged, and newUsers may be null.
     */
    fun addDeleteGroupMembers(groupId: String?, oldUsers: List<String>, newUsers: List<String>?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.addDeleteGroupMembers(groupId, oldUsers, newUsers)
        }
    }

    @ExcludeGenerated
    fun getMakeRemoveAdminRequest(
        groupId: String?,
        targetUserId: String
    ): MakeRemoveAdminRequest {
        // Combines the caller's group and target with the current user id, the cached current spot
        // id as channel, and the app token, all read when the request is built.
        return MakeRemoveAdminRequest().apply {
            group = groupId
            targetUser = targetUserId
            user = UserRepository.instance.currentUserId
            channel =
                SpotHomeUtilsMemoryCache.getInstance().currentSpotId
            token = PreferenceManager.getAppToken()
        }
    }

    @Subscribe
    fun groupMemberList(event: GroupMemberListEvent) {
        // Progress is hidden for every response, whether it succeeded or failed.
        sendUIEvent(HideProgress)
        val response: List<GroupMemberResponse>? = event.groupMemberResponse
        // A response counts as success only if it has a list and no message, so a list sent with a
        // message takes the error branch.
        if (response != null && event.message == null) {
            // The empty state is decided only for page 0, so an empty later page does not show the
            // no-members layout.
            if (event.pageNumber == 0) {
                sendUIEvent(SetNoMembersLayout(ObjectHelper.isEmpty(response)))
            }
            val groupMap: HashMap<String, GroupMemberResponse> = HashMap()
            val listUsers: ArrayList<SpotUser> = ArrayList()
            val length = ObjectHelper.getSize(response)
            // Index j matches in both lists because users are appended in response order before
            // sorting. For three members, listUsers gets three users and groupMap three entries
            // keyed by user id. A repeated id keeps the last response.
            for (j in 0 until length) {
                listUsers.add(response[j]._user)
                val userData = listUsers[j]
                groupMap[userData.id] = response[j]
            }
            // Sorting comes after the map is built, so lookups by id still work when the list
            // order changes.
            if (!ObjectHelper.isEmpty(listUsers)) listUsers.sort()
            sendUIEvent(
                SetUserList(
                    listUsers,
                    groupMap,
                    event.pageNumber,
                    event.searchText
                )
            )
        } else {
            // Only this error code shows a message. Any other failure just ends with the progress
            // hidden.
            if (event.code == 11091)
                sendUIEvent(ShowInfoMessage(event.message))
        }
    }

    @Subscribe
    fun onMakeGroupAdminSuccess(onMakeGroupAdminSuccessEvent: OnMakeGroupAdminSuccessEvent) {
        // A null user id is sent as an empty string.
        sendUIEvent(
            MakeGroupAdminSuccess(
                onMakeGroupAdminSuccessEvent.userId ?: ""
            )
        )
    }

    @Subscribe
    fun onMakeGroupAdminFailure(onMakeGroupAdminFailureEvent: OnMakeGroupAdminFailureEvent) {
        // Make-admin and remove-admin failures both map to the same UI event, carrying only the
        // message.
        sendUIEvent(
            MakeRemoveGroupAdminFailure(
                onMakeGroupAdminFailureEvent.message
            )
        )
    }

    @Subscribe
    fun onRemoveGroupAdminSuccess(onRemoveGroupAdminSuccessEvent: OnRemoveGroupAdminSuccessEvent) {
        sendUIEvent(
            RemoveGroupAdminSuccess(
                onRemoveGroupAdminSuccessEvent.userId ?: ""
            )
        )
    }

    @Subscribe
    fun onRemoveGroupAdminFailure(onRemoveGroupAdminFailureEvent: OnRemoveGroupAdminFailureEvent) {
        sendUIEvent(
            MakeRemoveGroupAdminFailure(
                onRemoveGroupAdminFailureEvent.message
            )
        )
    }

    @Subscribe
    fun onGroupMemberDeleted(event: GroupMemberDeletedEvent) {
        // The whole event is forwarded to the UI unchanged.
        sendUIEvent(
            OnGroupMemberDeleted(event)
        )
    }
}
