/*
 * Holds the paged list of groups the user can join in the current spot, and reacts to Otto bus
 * events that report fetch results, join outcomes, group exits and scroll requests. Each fetch is
 * a fire-and-forget call on chatService, and its result arrives later through
 * onExploreGroupsResponse, which merges pages into mGroupChatListModel and emits
 * ChatGroupListDataModel UI events. All handlers share the paging state (mCurrentPage, mPageSize,
 * mTotalItemCount, mJoinedGroups), and clearData resets it before any reload from page 0.
 * mIsLoading and mIsGroupLoading block new fetches until the matching response or join outcome
 * arrives.
 */
package com.garrivik.milestone.home.chats

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.GroupLeaveEvent
import com.garrivik.milestone.events.OnUserJoinedGroupFailureEvent
import com.garrivik.milestone.events.OnUserJoinedGroupSuccessEvent
import com.garrivik.milestone.events.ScrollToTopEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.chats.groups.event.ChatGroupListDataModel
import com.garrivik.milestone.home.chats.groups.event.ExploreGroupsApiEvent
import com.garrivik.milestone.home.chats.groups.event.JoinRequestEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe
import com.belvelor.common.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatGroupListViewModel(
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    private val userRepository: UserRepository,
    private val chatRepository: ChatRepository,
    private val chatService: IChatService,
) : BaseViewModel() {

    /**
     * Groups gathered across loaded pages; null means nothing has loaded since the last clearData.
     */
    var mGroupChatListModel: GroupChatListModel? = null
    /**
     * True from the start of a fetch until onExploreGroupsResponse runs, so overlapping page
     * requests are dropped.
     */
    var mIsLoading = false
    /**
     * Set by onJoinRequestSent and cleared by either join outcome.
     */
    var mIsGroupLoading = false
    /**
     * Requested page size; it starts at 10 and drops by one for each newly joined group.
     */
    var mPageSize = 10
    var mCurrentPage = 0
    /**
     * Null while more pages may exist; any value stops checkForLoadMore until clearData.
     */
    var mTotalItemCount: Int? = null
    /**
     * Ids already counted against mPageSize, so a repeated success event for the same group does
     * not lower it again.
     */
    var mJoinedGroups: MutableSet<String> = HashSet()

    /**
     * Registers on the event bus at construction so the responses to the first fetch are received;
     * onCleared unregisters.
     */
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
     * Returns true only when a new page request was issued. Example: 5 visible items starting at
     * position 15 with 20 in total gives 20 >= 20, so the page advances, provided nothing is
     * loading, the end has not been reached and the network is connected.
     */
    fun checkForLoadMore(
        visibleItemCount: Int,
        firstVisibleItemPosition: Int,
        totalItemCount: Int,
    ): Boolean {
        if (!mIsLoading && mTotalItemCount == null && !mIsGroupLoading) {
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                firstVisibleItemPosition >= 0
            ) {
                if (!NetworkUtils.getInstance().isNetworkConnected) {
                    return false
                }
                // The page is raised before the call; a failed response steps it back.
                mCurrentPage++
                fetchExploreChatGroups(mCurrentPage)
                return true
            }
        }
        return false
    }

    /**
     * Page 0 resets all paging state first. The spot id is read before launching, and the result
     * is not returned here but delivered later as an ExploreGroupsApiEvent.
     */
    fun fetchExploreChatGroups(pageNumber: Int) {
        if (!mIsLoading && !mIsGroupLoading) {
            if (pageNumber == 0) {
                clearData()
            }
            mIsLoading = true
            val spotId = spotHomeUtilsMemoryCache.currentSpotId
            viewModelScope.launch(coroutineContextProvider.io) {
                chatService.fetchExploreChatGroups(spotId, pageNumber, mPageSize)
            }
        }
    }

    /**
     * Returns an empty list when nothing is loaded.
     */
    fun getChatGroups(): List<Groups> {
        return mGroupChatListModel?.groupsToJoin ?: ArrayList()
    }

    /**
     * Scans the whole list and keeps the last index whose id matches, or -1 if none does.
     */
    private fun getGroupPosition(group: Groups): Int {
        var position = -1
        val groupList = mGroupChatListModel?.groupsToJoin
        groupList?.forEachIndexed { index, chat ->
            if (ObjectHelper.isSame(chat.id, group.id)) {
                position = index
            }
        }
        return position
    }

    /**
     * Clears mIsLoading first, so the next fetch is allowed whatever the outcome.
     */
    @Subscribe
    fun onExploreGroupsResponse(event: ExploreGroupsApiEvent) {
        mIsLoading = false
        if (event.isSuccess) {
            if (event.groupChatListModel != null &&
                ObjectHelper.getSize(event.groupChatListModel?.groupsToJoin) > 0
            ) {
                // Later pages are appended to the stored list, but the UI event carries only the
                // new page's groups; on page 0, or when nothing is stored, the list is replaced.
                if (mGroupChatListModel != null && mCurrentPage != 0) {
                    mGroupChatListModel?.groupsToJoin = mGroupChatListModel?.groupsToJoin.orEmpty() +
                        (event.groupChatListModel?.groupsToJoin ?: ArrayList())
                    sendUIEvent(ChatGroupListDataModel.ShowGroupsList(event.groupChatListModel?.groupsToJoin))
                } else {
                    mGroupChatListModel = event.groupChatListModel
                    sendUIEvent(ChatGroupListDataModel.ShowGroupsList(event.groupChatListModel?.groupsToJoin))
                }
                val groupSize =
                    ObjectHelper.getSize(event.groupChatListModel?.groupsToJoin)
                // A page shorter than the page size is taken as the last one. Setting mTotalItemCount
                // stops checkForLoadMore.
                if (groupSize < mPageSize) {
                    // Example: with mPageSize 10, a page of 7 groups sets mTotalItemCount to 7.
                    mTotalItemCount = groupSize
                }
            } else {
                // An empty successful page also marks the end. If groups are already shown, the
                // page counter steps back and the loader is hidden; otherwise the empty-state
                // message is shown.
                mTotalItemCount = 0
                mGroupChatListModel?.let {
                    //reduce page count
                    mCurrentPage--
                    sendUIEvent(ChatGroupListDataModel.ShowHidePaginationLoader(false))
                } ?: kotlin.run {
                    //showing empty state due no group
                    sendUIEvent(ChatGroupListDataModel.ShowErrorMessageWithId(R.string.no_groups_to_join))
                }
            }
        } else {
            // On failure the page steps back so the next load-more retries the same page; the
            // counter does not go below zero.
            if (mCurrentPage > 0) {
                mCurrentPage--
            }
            sendUIEvent(ChatGroupListDataModel.ShowErrorMessage(event.errorMsg))
        }
    }

    /**
     * Only groups found in the loaded list are handled, and mIsGroupLoading is cleared either way.
     */
    @Subscribe
    fun onUserGroupJoinedSuccess(event: OnUserJoinedGroupSuccessEvent) {
        mIsGroupLoading = false
        val group = event.group
        val position = getGroupPosition(group)
        if (position > -1) {
            viewModelScope.launch {
                // Each group id lowers the page size only once. Example: three distinct joins
                // starting from 10 leave mPageSize at 7.
                if (!mJoinedGroups.contains(group.id)) {
                    mJoinedGroups.add(group.id)
                    //if page size is already 1 then no need to reduce it further
                    if (mPageSize == 1) {
                        // At size 1 the size returns to 10 and the page counter steps back one, so
                        // the size never reaches 0.
                        mPageSize = 10
                        mCurrentPage--
                    } else {
                        //reduce total items
                        mPageSize--
                    }
                }
                // The status check reads the entry at position in the stored list, not the event's
                // group. A public or gated group that was pending, or that the current user owns,
                // is marked as a member and the list reloads from page 0.
                if ((ObjectHelper.isSame(group.security, "PUBLIC") ||
                        ObjectHelper.isSame(
                            group.security,
                            "GATED"
                        )) &&
                    (ObjectHelper.isSame(
                        mGroupChatListModel?.groupsToJoin?.get(position)?.status,
                        "pending"
                    ) || ObjectHelper.isSame(group.owner, userRepository.currentUserId))
                ) {
                    // public group joined by user, make it joined now
                    group.isMember = true
                    clearData()
                    // clearData has just set mCurrentPage to 0, so this requests the first page.
                    fetchExploreChatGroups(mCurrentPage)
                } else if (ObjectHelper.isSame(group.security, "GATED")) {
                    // if group is GATED, and user is not a member, show status as requested
                    group.status = "pending"
                    // Explore group list from cache and update the group
                    withContext(coroutineContextProvider.io) {
                    // A gated group the user has not joined becomes pending. The cached explore
                    // list is updated and stored again on the IO context, so a later reload from
                    // the database keeps the pending status.
                    val chatList = chatRepository.getExploreChatListFromDb(
                        spotHomeUtilsMemoryCache.currentSpotId
                    )
                    val groupList = chatList.groupsToJoin
                    groupList?.forEach { updatedCachedGroup ->
                        if (ObjectHelper.isExactlySame(
                                updatedCachedGroup.id,
                                group.id
                            )
                        ) {
                            updatedCachedGroup.status = "pending"
                            // The whole list is stored again for each matching entry.
                            chatRepository.storeExploreChatData(chatList)
                        }
                    }
                    }
                }
                // Sent in every branch, after any database write has finished, so the row at
                // position is redrawn with the updated group.
                sendUIEvent(
                    ChatGroupListDataModel.UpdateGroup(
                        group = group,
                        position = position
                    )
                )
            }
        }
    }

    @Subscribe
    fun onUserGroupJoinedFailure(event: OnUserJoinedGroupFailureEvent) {
        mIsGroupLoading = false
        sendUIEvent(ChatGroupListDataModel.OnUserGroupJoinFailed(event.message))
    }

    /**
     * Removes joined-list entries whose group is empty and whose id matches the group that was
     * left, stores the list, then reloads explore groups from page 0.
     */
    @Subscribe
    fun onGroupExit(groupLeaveEvent: GroupLeaveEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val joinedChatList = chatRepository.getJoinedChatListFromDb(
                spotHomeUtilsMemoryCache.currentSpotId
            )
            if (ObjectHelper.isNotEmpty(joinedChatList)) {
                // iterate over a copy so that removing from the list is safe
                joinedChatList.chats?.toList()?.forEach { joinedGroup ->
                    if (ObjectHelper.isEmpty(joinedGroup.group) &&
                        ObjectHelper.isExactlySame(
                            joinedGroup.id,
                            groupLeaveEvent.group.id
                        )
                    ) {
                        joinedChatList.chats = joinedChatList.chats?.minus(joinedGroup)
                        // The updated list is stored after each entry is removed.
                        chatRepository.storeJoinedChatData(
                            joinedChatList,
                            spotHomeUtilsMemoryCache.currentSpotId
                        )
                    }
                }
            }
            // Runs on the IO context after the database work, so the reload starts only once the
            // joined list is saved.
            clearData()
            fetchExploreChatGroups(mCurrentPage)
        }
    }

    @Subscribe
    fun scrollToTopEvent(scrollToTopEvent: ScrollToTopEvent) {
        // Only fragment type 28 triggers a scroll; any other value is ignored.
        when (scrollToTopEvent.fragmentType) {
            28 -> sendUIEvent(ChatGroupListDataModel.ScrollToTop)
        }
    }

    /**
     * While this flag is set, fetchExploreChatGroups and checkForLoadMore do nothing.
     */
    @Subscribe
    fun onJoinRequestSent(joinRequestEvent: JoinRequestEvent) {
        mIsGroupLoading = true
    }

    /**
     * Resets paging to its starting state without notifying the UI; callers follow it with a fetch
     * from page 0.
     */
    fun clearData() {
        mCurrentPage = 0
        mPageSize = 10
        mGroupChatListModel = null
        mTotalItemCount = null
        mJoinedGroups.clear()
    }
}
