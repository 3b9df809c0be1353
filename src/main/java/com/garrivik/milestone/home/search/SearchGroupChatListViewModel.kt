/*
 * Runs group searches by name for a search screen and turns their outcomes into UI events. A
 * search call shows a loader, sets isLoading and starts a fetch on the IO context. The result
 * comes back later through an event bus subscriber, which clears isLoading, hides the matching
 * loader and forwards the groups. A join request also goes out through the service, and its
 * success event updates the group's status, membership and list row depending on searchIn and the
 * group's security. The bus is registered in init and unregistered in onCleared.
 */
package com.garrivik.milestone.home.search

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.events.JoinedFeedGroupSearchFailureEvent
import com.garrivik.milestone.events.JoinedFeedGroupSearchSuccessEvent
import com.garrivik.milestone.events.OnUserJoinedGroupSuccessEvent
import com.garrivik.milestone.events.UnjoinedFeedGroupSearchFailureEvent
import com.garrivik.milestone.events.UnjoinedFeedGroupSearchSuccessEvent
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

class SearchGroupChatListViewModel(
    private val searchIn : String,
    private val groupFeedRepository: GroupFeedRepository,
    private val feedGroupService: IFeedGroupService,
    private val coroutineContextProvider: ICoroutineContextProvider,
) : BaseViewModel() {

    init {
        subscribeEvents()
    }

    /**
     * Only getGroupPosition reads this, and nothing in this class assigns it, so it stays null
     * until it is set from outside.
     */
    var searchInGroupChatList: List<SearchInGroupChatModel>? = null

    /**
     * True from the start of a search until its success or failure event is handled; callers can
     * read it but only this class changes it.
     */
    var isLoading = false
        private set

    fun subscribeEvents() {
        registerEventBus()
    }

    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * A blank name starts nothing. Page 0 shows the full loader and later pages show the
     * pagination loader; a negative page shows neither but still fetches. The call's return value
     * is not used, so this model learns the outcome only through the joined search success and
     * failure events handled below.
     */
    fun getJoinedGroupWithName(name: String, pageNumber: Int, spotId: String) {
        if (ObjectHelper.isNotEmpty(name)) {
            if (pageNumber > 0) {
                sendUIEvent(SearchInGroupChatListDataModel.UpdatePaginationLoader(true))
            } else if (pageNumber == 0) {
                sendUIEvent(SearchInGroupChatListDataModel.ShowLoader(true))
            }
            isLoading = true
            // The coroutine runs on the provider's IO context inside viewModelScope, so it is
            // cancelled when the model is cleared.
            viewModelScope.launch(coroutineContextProvider.io) {
                feedGroupService.fetchFeedGroupJoinedByName(name, spotId, pageNumber)
            }
        }
    }


    /**
     * Same flow as getJoinedGroupWithName, but for groups the user has not joined; the outcome
     * arrives through the unjoined search events.
     */
    fun getUnjoinedGroupWithName(name: String, pageNumber: Int, spotId: String) {
        if (ObjectHelper.isNotEmpty(name)) {
            if (pageNumber > 0) {
                sendUIEvent(SearchInGroupChatListDataModel.UpdatePaginationLoader(true))
            } else if (pageNumber == 0) {
                sendUIEvent(SearchInGroupChatListDataModel.ShowLoader(true))
            }
            isLoading = true
            viewModelScope.launch(coroutineContextProvider.io) {
                feedGroupService.fetchFeedGroupUnjoinedByName(name, spotId,  pageNumber)
            }
        }
    }

    fun joinGroup(
        groupId: String,
        channelId: String
    ) {
        // Nothing is shown or awaited here; the result is handled in onUserGroupJoinedSuccess.
        feedGroupService.userJoinGroup(groupId, channelId)
    }

    /**
     * Returns the index of the first group-type row whose group id matches, or -1 when the list is
     * null, empty or has no match; e.g. rows [non-group, group A, group B] searched for group B
     * give 2.
     */
    private fun getGroupPosition(group: Groups): Int {
        var groupPos = -1
        val groupChatList = searchInGroupChatList
        if (groupChatList != null && !groupChatList.isEmpty()) {
            for (i in groupChatList.indices) {
                // 101 is the view type of a group row
                if (groupChatList[i].type == SearchInGroupChatListFragment.TYPE_GROUP
                    && groupChatList[i].group.id == group.id) {
                    groupPos = i
                    break
                }
            }
        }
        return groupPos
    }

    /**
     * Pages above 0 hide the pagination loader and any other page hides the full loader, then the
     * groups are sent on with their search text and page number.
     */
    @Subscribe
    fun onJoinedSearchSuccess(event: JoinedFeedGroupSearchSuccessEvent) {
        isLoading = false
        if (event.pageNumber > 0) {
            sendUIEvent(SearchInGroupChatListDataModel.UpdatePaginationLoader(false))
        } else {
            sendUIEvent(SearchInGroupChatListDataModel.ShowLoader(false))
        }
        sendUIEvent(
            SearchInGroupChatListDataModel.OnJoinedGroupList(
                event.searchText,
                event.pageNumber,
                event.groupsList
            )
        )
    }

    /**
     * The failure event's page number is not read, so both loaders are hidden whichever one was
     * shown.
     */
    @Subscribe
    fun onJoinedFeedGroupSearchFailure(event: JoinedFeedGroupSearchFailureEvent) {
        isLoading = false
        sendUIEvent(SearchInGroupChatListDataModel.UpdatePaginationLoader(false))
        sendUIEvent(SearchInGroupChatListDataModel.ShowLoader(false))
    }


    /**
     * Same handling as the joined search failure.
     */
    @Subscribe
    fun onUnjoinedFeedGroupSearchFailure(event: UnjoinedFeedGroupSearchFailureEvent) {
        isLoading = false
        sendUIEvent(SearchInGroupChatListDataModel.UpdatePaginationLoader(false))
        sendUIEvent(SearchInGroupChatListDataModel.ShowLoader(false))
    }


    /**
     * Mirrors onJoinedSearchSuccess for the unjoined search.
     */
    @Subscribe
    fun onUnjoinedSearchSuccess(event: UnjoinedFeedGroupSearchSuccessEvent) {
        isLoading = false
        if (event.pageNumber > 0) {
            sendUIEvent(SearchInGroupChatListDataModel.UpdatePaginationLoader(false))
        } else {
            sendUIEvent(SearchInGroupChatListDataModel.ShowLoader(false))
        }
        sendUIEvent(
            SearchInGroupChatListDataModel.OnUnjoinedGroupList(
                event.searchText,
                event.pageNumber,
                event.groupsList
            )
        )
    }



    /**
     * Acts only when requestResponseId is not empty. PUBLIC groups become "joined" and GATED ones
     * become "pending"; any other security value changes nothing. The events sent then depend on
     * searchIn: the unjoined search updates the row at targetGroupPos, while the chat searches
     * update the chat list.
     */
    @Subscribe
    fun onUserGroupJoinedSuccess(event: OnUserJoinedGroupSuccessEvent) {
        if (ObjectHelper.isNotEmpty(event.requestResponseId)) {
            // Looked up before the status changes; when the group is not in searchInGroupChatList
            // this is -1, and that value is still sent with UpdateGroup.
            val targetGroupPos = getGroupPosition(event.group)

            if (ObjectHelper.isSame(event.group.security, "PUBLIC")) {

                event.group.status = "joined"
                if (ObjectHelper.isExactlySame(searchIn, "search_in_group_unjoined")) {
                    sendUIEvent(SearchInGroupChatListDataModel.UpdateGroup(event.group, targetGroupPos))
                    sendUIEvent(SearchInGroupChatListDataModel.UpdateGroupStatus(event.group))
                    // The events above hold this same Groups object, so these flags are set on it
                    // after it was sent; only this branch stores the group in the repository.
                    event.group.isMember = true
                    event.group.isNotify = true
                    groupFeedRepository.storeSingleGroup(event.group)
                } else if (ObjectHelper.isExactlySame(searchIn, "search_in_chat") || ObjectHelper.isExactlySame(searchIn, "search_in_chat_GROUP")) {
                    // Passes true here, while the gated branch passes false.
                    sendUIEvent(SearchInGroupChatListDataModel.UpdateChatList(event.group, true))
                    sendUIEvent(SearchInGroupChatListDataModel.UpdateGroupStatus(event.group))
                    event.group.isMember = true
                }
            } else if (ObjectHelper.isSame(event.group.security, "GATED")) {
                // Unlike the public branch, no membership flags are set and nothing is stored.
                event.group.status = "pending"
                if (ObjectHelper.isExactlySame(searchIn, "search_in_group_unjoined")) {
                    sendUIEvent(SearchInGroupChatListDataModel.UpdateGroup(event.group, targetGroupPos))
                    sendUIEvent(SearchInGroupChatListDataModel.UpdateGroupStatus(event.group))
                } else if (ObjectHelper.isExactlySame(searchIn, "search_in_chat") || ObjectHelper.isExactlySame(searchIn, "search_in_chat_GROUP")) {
                    sendUIEvent(SearchInGroupChatListDataModel.UpdateGroup(event.group, targetGroupPos))
                    sendUIEvent(SearchInGroupChatListDataModel.UpdateChatList(event.group, false))
                    sendUIEvent(SearchInGroupChatListDataModel.UpdateGroupStatus(event.group))
                }
            }
        }
    }
}
