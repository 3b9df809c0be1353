package com.garrivik.milestone.home.groups.joined.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.GroupInfoEvent
import com.garrivik.milestone.events.GroupLeaveEvent
import com.garrivik.milestone.events.JoinedFeedGroupFailureEvent
import com.garrivik.milestone.events.NavigateToGroupEvent
import com.garrivik.milestone.events.OnGroupFeedRecentActivity
import com.garrivik.milestone.events.ScrollToTopEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

/**
 * Feeds JoinListFragment, the tab of feed groups the user has joined: the cached groups first,
 * then the server's pages, and the changes that arrive on the bus (a new post, comment or
 * reaction in a group, a group left or created, a double tap on the tab).
 */
class JoinedFeedGroupViewModel(
    private val groupFeedRepository: GroupFeedRepository,
    private val feedGroupService: FeedGroupService,
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache
) : BaseViewModel() {

    companion object {
        // Tags this screen's requests, so pages asked for by other screens are not shown here.
        private const val INITIATOR = "FEED_GROUPS_JOINED"
        // GroupCreateFragment's style for feed groups, and the feed tab's double-tap target.
        private const val FEED_GROUP_STYLE = 10
        private const val JOINED_GROUPS_TAB = 26
    }

    var isLoading = false
    // Page number of the last page received.
    var pageNumber = 0

    val joinedGroupLiveData = MutableLiveData<List<Groups>>()
    val localJoinedGroupLiveData = MutableLiveData<List<Groups>>()
    val scrollToTopLiveData = MutableLiveData<Boolean>()
    val newGroupCreatedLiveData = MutableLiveData<Groups>()
    val latestGroupActivityLiveData = MutableLiveData<Pair<Groups, Bundle>>()
    val groupExitLiveData = MutableLiveData<List<Groups>>()
    val updatePaginationLoader = MutableLiveData<Boolean>()

    init {
        registerEventBus()
    }

    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    fun getAllJoinedGroupsFromDb(spotId: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            localJoinedGroupLiveData.postValue(groupFeedRepository.getJoinGroupLisFromDB(spotId, true))
        }
    }

    fun fetchUnreadFeedGroupCount(spotId: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.fetchUnreadFeedGroupCount(spotId)
        }
    }

    fun fetchJoinedGroupsList(pageNumber: Int) {
        isLoading = true
        // Only later pages show the loader at the end of the list.
        if (pageNumber > 0) updatePaginationLoader.postValue(true)
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.fetchFeedGroupJoinedData(pageNumber, null, INITIATOR)
        }
    }

    @Subscribe
    fun onGroupInfoEvent(groupInfoEvent: GroupInfoEvent) {
        if (groupInfoEvent.initiator != INITIATOR) return
        isLoading = false
        pageNumber = groupInfoEvent.pageNumber
        updatePaginationLoader.postValue(false)
        joinedGroupLiveData.postValue(groupInfoEvent.userGroupMetaList ?: listOf())
    }

    @Subscribe
    fun onJoinedFeedGroupFailure(event: JoinedFeedGroupFailureEvent) {
        isLoading = false
        updatePaginationLoader.postValue(false)
    }

    @Subscribe
    fun onScrollToTop(scrollToTopEvent: ScrollToTopEvent) {
        if (scrollToTopEvent.fragmentType == JOINED_GROUPS_TAB) scrollToTopLiveData.postValue(true)
    }

    @Subscribe
    fun onGroupCreated(navigateToGroupEvent: NavigateToGroupEvent) {
        val group = navigateToGroupEvent.group ?: return
        if (navigateToGroupEvent.groupStyle != FEED_GROUP_STYLE) return
        // The creator is a member: the group is stored with the joined groups its details read.
        groupFeedRepository.storeSingleGroup(group)
        newGroupCreatedLiveData.postValue(group)
    }

    /**
     * The left group is dropped from the cache, and the remaining joined groups are shown.
     */
    @Subscribe
    fun onGroupLeave(groupLeaveEvent: GroupLeaveEvent) {
        val spotId = spotHomeUtilsMemoryCache.currentSpotId
        viewModelScope.launch(coroutineContextProvider.io) {
            val groups = groupFeedRepository.getJoinGroupLisFromDB(spotId, true)
            groups.removeAll { ObjectHelper.isExactlySame(it.id, groupLeaveEvent.group.id) }
            groupFeedRepository.deleteGroupFromDb(spotId, groupLeaveEvent.group.id)
            groupExitLiveData.postValue(groups)
        }
    }

    /**
     * A new post, comment or reaction in a joined group moves it to the top with the activity
     * text; a new post by someone else also counts as unread.
     */
    @Subscribe
    fun onGroupFeedRecentActivity(event: OnGroupFeedRecentActivity) {
        val post = event.post
        val groupId = post.groupId ?: return
        viewModelScope.launch(coroutineContextProvider.io) {
            val group = groupFeedRepository.getGroupFromDB(spotHomeUtilsMemoryCache.currentSpotId, groupId)
            if (group == null || !group.isMember) return@launch
            group.recentActivityText = post.recentActivityText
            group.modifiedAt = post.modifiedAt ?: group.modifiedAt
            if (event.isNeedToUpdateCount && !ObjectHelper.isExactlySame(post.user?.id, UserRepository.instance.currentUserId)) {
                group.unreadCount++
            }
            groupFeedRepository.storeSingleGroup(group)
            val feedData = Bundle()
            feedData.putString("recentActivityText", group.recentActivityText)
            feedData.putInt("unreadCount", group.unreadCount)
            latestGroupActivityLiveData.postValue(Pair(group, feedData))
        }
    }
}
