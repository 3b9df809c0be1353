/*
 * Backs a bottom sheet listing the groups the user has joined, with paging and text search. Both
 * public fetch methods set isLoading, show the pagination loader for pages after the first, and
 * share fetchGroups. fetchGroups launches the service call on the IO context with this view
 * model's initiator tag. Plain results return as GroupInfoEvent, which is accepted only when its
 * initiator matches, so GroupInfoEvents carrying another initiator leave this sheet untouched.
 * Search results and failures arrive as separate events with no initiator check.
 */
package com.garrivik.milestone.home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.events.GroupInfoEvent
import com.garrivik.milestone.events.JoinedFeedGroupFailureEvent
import com.garrivik.milestone.events.JoinedFeedGroupSearchFailureEvent
import com.garrivik.milestone.events.JoinedFeedGroupSearchSuccessEvent
import com.garrivik.milestone.home.groups.datamodels.GroupBottomSheetDataModel
import com.garrivik.milestone.logger.SCLogsManager
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

class GroupBottomSheetViewModel(
    private val feedGroupService: IFeedGroupService,
    private val coroutineContextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    /**
     * Set true by both fetch methods and cleared by onGroupInfoEvent and
     * onJoinedFeedGroupSearchSuccess. The failure handlers leave it unchanged.
     */
    var isLoading = false
    /**
     * Sent with every joined-groups request and compared in onGroupInfoEvent to filter the
     * replies.
     */
    private var initiator = "FEED_GROUPS_BOTTOM_SHEET"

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
     * Fetch the joined group list for the given page
     */
    fun fetchJoinedGroupsList(pageNumber: Int) {
        isLoading = true
        if (pageNumber > 0)
            sendUIEvent(GroupBottomSheetDataModel.UpdatePaginationLoader(true))
        fetchGroups(pageNumber, null)
    }

    /**
     * Same as fetchJoinedGroupsList except that searchText is passed on instead of null.
     */
    fun searchJoinedGroupsList(pageNumber: Int, searchText: String) {
        isLoading = true
        if (pageNumber > 0)
            sendUIEvent(GroupBottomSheetDataModel.UpdatePaginationLoader(true))
        fetchGroups(pageNumber, searchText)
    }

    /**
     * The only difference between the two public paths is the searchText given here: null for the
     * plain listing, or the user's text for a search.
     */
    private fun fetchGroups(pageNumber: Int, searchText: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.fetchFeedGroupJoinedData(pageNumber, searchText, initiator)
        }
    }

    /**
     * Consume GroupInfoEvent: Show Groups
     * @see GroupInfoEvent
     */
    @Subscribe
    fun onGroupInfoEvent(groupInfoEvent: GroupInfoEvent) {
        // An event with a different initiator returns here, before the loader or isLoading is
        // touched.
        if (groupInfoEvent.initiator != initiator) return
        sendUIEvent(GroupBottomSheetDataModel.UpdatePaginationLoader(false))
        isLoading = false
        // A null group list becomes an empty list, so the UI always receives a non-null list.
        sendUIEvent(GroupBottomSheetDataModel.OnGroupsLoaded(groupInfoEvent.userGroupMetaList
            ?: listOf(), groupInfoEvent.pageNumber))
    }

    /**
     * @see JoinedFeedGroupSearchSuccessEvent
     */
    @Subscribe
    fun onJoinedFeedGroupSearchSuccess(onJoinedFeedGroupSearchSuccessEvent: JoinedFeedGroupSearchSuccessEvent) {
        // Unlike onGroupInfoEvent, this handler does not check the initiator.
        sendUIEvent(GroupBottomSheetDataModel.UpdatePaginationLoader(false))
        isLoading = false
        sendUIEvent(
            GroupBottomSheetDataModel.OnSearchGroupsLoaded(
                onJoinedFeedGroupSearchSuccessEvent.groupsList ?: listOf(),
                onJoinedFeedGroupSearchSuccessEvent.pageNumber,
                onJoinedFeedGroupSearchSuccessEvent.searchText
            )
        )
    }

    @Subscribe
    fun onJoinedFeedGroupSearchFailure(onJoinedFeedGroupSearchFailureEvent: JoinedFeedGroupSearchFailureEvent) {
        onFailure()
    }

    @Subscribe
    fun onJoinedFeedGroupFailure(joinedFeedGroupFailureEvent: JoinedFeedGroupFailureEvent) {
        onFailure()
    }

    /**
     * Hides both the main loader and the pagination loader. isLoading stays as it was.
     */
    fun onFailure() {
        sendUIEvent(GroupBottomSheetDataModel.HideLoader)
        sendUIEvent(GroupBottomSheetDataModel.UpdatePaginationLoader(false))
    }

}
