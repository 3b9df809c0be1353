/*
 * Runs the post feed for one group within a spot. It keeps the base class's pinned (sticky) and
 * unpinned post lists and reports every list change to the UI as a BasePostListUISealedModel
 * event. Cached posts are read from the local DB first, then page 0 is requested from the server.
 * Server pages arrive on the Otto bus as Group*PostListViewModelEvent, are reconciled with the DB
 * on the IO context, and are reposted on main as FetchGroupFeedEvent or
 * FetchGroupStickyFeedsEvent, whose payloads onFetchPost and onFetchGroupStickyFeeds merge into
 * the lists. The lateinit groups must be set before any method that reads it.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.ActionGetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfoFailed
import com.garrivik.milestone.events.CommentDeletedEvent
import com.garrivik.milestone.events.FeedsLastModifiedEvent
import com.garrivik.milestone.events.FetchGroupFeedEvent
import com.garrivik.milestone.events.FetchGroupStickyFeedsEvent
import com.garrivik.milestone.events.FetchPostByIdEvent
import com.garrivik.milestone.events.GroupNonPinnedPostListViewModelEvent
import com.garrivik.milestone.events.GroupPinnedPostListViewModelEvent
import com.garrivik.milestone.events.LikeCommentDisabledEvent
import com.garrivik.milestone.events.LoaderTimeOutEvent
import com.garrivik.milestone.events.NudgeSelectedEvent
import com.garrivik.milestone.events.OnAttachmentScanStatusUpdateEvent
import com.garrivik.milestone.events.OnPostUploadCancelledEvent
import com.garrivik.milestone.events.RemoveStickyFeedsContainerEvent
import com.garrivik.milestone.events.StickyFeedsPaginationEvent
import com.garrivik.milestone.events.UpdateGroupInfoEvent
import com.garrivik.milestone.events.ViewsUpdatedEvent
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.group.GroupPostListContract
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel
import com.garrivik.milestone.home.feedslist.models.GroupPostListUISealedModel
import com.garrivik.milestone.home.feedslist.report.GroupCommentSpamReporter
import com.garrivik.milestone.home.feedslist.report.GroupFeedSpamReporter
import com.garrivik.milestone.home.feedslist.report.ISpamReporter
import com.garrivik.milestone.home.feedslist.repository.GroupPostsRepository
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Adds group scoping to the shared post list logic: requests get the group id, incoming posts are
 * kept only when they match the current spot and group, and posting rights come from group and
 * spot preferences.
 */
class GroupPostListViewModel(
    private val groupFeedRepository: GroupFeedRepository,
    private val currentSpotInfo: Spot,
    private val feedService: IFeedService,
    coroutineContextProvider: ICoroutineContextProvider,
    private val logger: SCLogsManager,
    internal val bus: Bus,
    private val groupPostsRepository: GroupPostsRepository,
    userRepository: UserRepository,
    feedUtils: FeedUtils
) : BasePostListViewModel(currentSpotInfo, feedService, coroutineContextProvider, logger, bus, feedUtils),
    GroupPostListContract.ViewModelContract {

    /**
     * Set through the group setter, setGroups or onGroupUpdated; reading it earlier throws
     * UninitializedPropertyAccessException, and isUgcEnabled, getFeedListFromDb and both fetch
     * methods read it.
     */
    private lateinit var groups: Groups

    init {
        // Fills the base-class postListStateManager with this view model as owner; it uses the
        // FeedUtils singleton rather than the feedUtils constructor argument.
        postListStateManager =
            GroupPostListStateManager.createInstance(
                this,
                bus,
                userRepository,
                FeedUtils.getInstance()
            )

        // Registers on the bus during construction, so every @Subscribe method below starts
        // receiving events as soon as the instance exists.
        registerEventBus()
    }

    /**
     *
     * @return
     * true : if value is not false i.e. when **ugcEnabled** is null or true or key is absent
     * false : only when  value is false
     */
    fun isUgcEnabled(): Boolean {

        // Order of precedence: the user's spot preference in the memory cache, then the group's
        // own preference, then the spot's group preference, and true if all three are null.
        // Example: cache null, group null, spot false gives false; all null gives true.
        if (getSpotHomeUtilsMemoryCache().userSpotPreferences?.groupPreferences?.ugcEnabled != null) {

            return getSpotHomeUtilsMemoryCache().userSpotPreferences?.groupPreferences?.ugcEnabled!!
        }

        if (groups.preferences?.ugcEnabled != null) {

            return groups.preferences?.ugcEnabled!!
        }

        if (groups.preferences?.ugcEnabled == null) {

            if (currentSpotInfo.preferences?.groupPreferences?.ugcEnabled == null) {

                return true

            }


        }
        // Reached only when the spot's value is non-null, because the null case returned true
        // above.
        return currentSpotInfo.preferences?.groupPreferences?.ugcEnabled!!
    }

    private fun isAdminUgcEnabled(): Boolean {
        // Admin posting is allowed only when groups and its sCPermissions are non-empty per
        // ObjectHelper and canPostContent is true; every other case is false.
        if (ObjectHelper.isNotEmpty(groups) && ObjectHelper.isNotEmpty(groups.sCPermissions)) {
            if (groups.sCPermissions!!.canPostContent) {
                return true
            }
        }

        return false
    }

    override fun fetchLastModifiedDate(feedRequest: FeedRequest) =
        feedService.fetchLastModified(feedRequest)

    override suspend fun getFeedListFromDb() {

        // Appends to the existing lists rather than replacing them, so repeated calls add the
        // cached posts again.
        mUnPinnedPostList.addAll(
            groupPostsRepository.getUnPinnedPostListByGroupIdFromDb(
                spotId = currentSpotInfo.id,
                groupId = groups.id
            )
        )
        mPinnedPostList.addAll(
            groupPostsRepository.getPinnedPostListByGroupIdFromDb(
                spotId = currentSpotInfo.id,
                groupId = groups.id
            )
        )

        // Cached posts are shown first, then page 0 is requested from the server; the same order
        // is repeated for pinned posts.
        if (!ObjectHelper.isEmpty(mUnPinnedPostList)) {
            insertContent()
        }
        fetchFeedListForPage(0)
        if (!ObjectHelper.isEmpty(mPinnedPostList)) {
            insertStickyPostsContent()
        }
        fetchStickyFeedListForPage(0)
    }

    override suspend fun needToShowUpdateButton(): Boolean {
        sendBaseUIModelEvent(BasePostListUISealedModel.NeedToShowUpdateButton)
        // The flag is read after this 250 ms pause, so a change made while the UI handles
        // NeedToShowUpdateButton is included in the result.
        delay(250)
        return needToShowUpdateButton
    }

    /**
     * Returns the live base-class list itself, so callers that change it change the view model's
     * state.
     */
    override fun getNonPinnedPostList(): MutableList<Post> {
        return mUnPinnedPostList
    }

    override fun getPinnedPostList(): MutableList<Post> {
        return mPinnedPostList
    }

    override fun insertContent() {
        sendBaseUIModelEvent(BasePostListUISealedModel.InsertContent(-1))
        // Booting ends here, so isBooting stays true until unpinned content is first inserted.
        isBooting = false
    }

    override fun insertContentAtIndex(index: Int, needToScrollToTop: Boolean) {
        sendBaseUIModelEvent(BasePostListUISealedModel.InsertContentAtIndex(index, needToScrollToTop))
    }

    override fun removeAndInsertContentAtIndex(
        removeIndex: Int,
        insertIndex: Int,
        needToScrollToTop: Boolean
    ) {
        sendBaseUIModelEvent(
            BasePostListUISealedModel.RemoveAndInsertContentAtIndex(
                removeIndex,
                insertIndex,
                needToScrollToTop
            )
        )
    }

    /**
     * pString is passed through as an action tag; onFetchPost uses "REMOVE".
     */
    override fun updateContentAtIndex(index: Int, pString: String) {
        sendBaseUIModelEvent(BasePostListUISealedModel.UpdateContentAtIndex(index, -1, pString))
    }

    override fun refreshContentAtIndex(index: Int) {
        sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(index))
    }

    override var group: Groups
        get() = groups
        set(groups) {
            // Assigned at once so readers see the new group immediately; the coroutine below may
            // replace it later with the stored copy.
            this.groups = groups
            viewModelScope.launch(coroutineContextProvider.io) {

                // The group's channel is used as the spot id for the DB lookup; when nothing is
                // stored, the passed-in group is kept.
                val groupFromDB = groupFeedRepository.getGroupFromDB(groups.channel, groups.id)

                this@GroupPostListViewModel.groups = groupFromDB ?: groups

                sendBaseUIModelEvent(BasePostListUISealedModel.RefreshOptions)
            }
        }

    fun getGroups(): Groups {
        return groups
    }

    /**
     * Unlike the group setter, this saves the id and name to preferences and does not reload the
     * group from the DB.
     */
    fun setGroups(groups: Groups) {
        this.groups = groups

        PreferenceManager.saveGroupId(groups.id)
        PreferenceManager.saveGroupName(groups.name)
    }

    override suspend fun fetchNonPinnedPostList(feedRequest: FeedRequest) {
        // Scopes the request to the current group; the service call's result is not used here.
        feedRequest.set_group(groups.id)
        feedService.getGroupFeedList(feedRequest)
    }

    override suspend fun getGroupById(groupId: String): Groups? {
        // Uses the current spot id from the memory cache, whereas the group setter looks groups up
        // by the group's channel.
        return groupFeedRepository.getGroupFromDB(getSpotHomeUtilsMemoryCache().currentSpotId, groupId)
    }

    fun getSpotHomeUtilsMemoryCache(): SpotHomeUtilsMemoryCache {
        return SpotHomeUtilsMemoryCache.getInstance()
    }

    override fun onFetchPost(fetchFeedEvent: FetchGroupFeedEvent) {

        // A null request only stops the refresh spinner; no list change is made.
        if (fetchFeedEvent.feedRequest == null) {

            sendBaseUIModelEvent(BasePostListUISealedModel.ToggleSwipeRefreshProgressBar(false))
            return
        } else {

            onFetchPostResponse()
        }

        // Falls back to -1 when the request has no options.
        val pageIndex = fetchFeedEvent.feedRequest.options?.pageNumber ?: -1

        if (!fetchFeedEvent.feedList.isNullOrEmpty()) {

            // Only the first post's spot and group are checked, and the whole page is dropped when
            // they differ from the current ones. Posts still uploading are merged in front before
            // the list is applied.
            if (isSameSpot(fetchFeedEvent.feedList[0].spotId) && isSameGroup(fetchFeedEvent.feedList[0].groupId)) {
                fetchFeedEvent.feedList = addUploadingPostsToPostList(fetchFeedEvent.feedList as MutableList<Post>)

                onFetchPost(fetchFeedEvent.feedList.toMutableList(), pageIndex, true)
            }
        } else {

            if (getNonPinnedPostList().size > 0) {
                // Sends REMOVE at index size, one past the last post; for example, with 10 posts
                // it targets index 10.
                updateContentAtIndex(getNonPinnedPostList().size, "REMOVE")
            }
            isPostListEmpty(getNonPinnedPostList())
        }

        // Hides the spinner on both the non-empty and the empty path.
        sendBaseUIModelEvent(BasePostListUISealedModel.ToggleSwipeRefreshProgressBar(false))
    }

    /**
     * Intentionally does nothing for groups.
     */
    override fun setUserActivityCountOnMenu() {

    }

    override fun shouldAdminPostContent(): Boolean {
        return isAdminUgcEnabled()
    }

    override fun shouldUserPostContent() {
        // Does nothing while no view is attached; otherwise posting is enabled when either general
        // UGC or the admin permission allows it.
        if (isAttached()) {

            if (isUgcEnabled() || isAdminUgcEnabled()) {

                sendUIEvent(GroupPostListUISealedModel.ToggleAllowUserToPostContent(true))
            } else {

                sendUIEvent(GroupPostListUISealedModel.ToggleAllowUserToPostContent(false))
            }
        }
    }

    private fun isSameGroup(groupId: String?): Boolean {
        
            // Compares ids case-insensitively; a null id never matches.
            return groupId?.equals(group.id, true) ?: false

    }

    /**
     * The Child handlers below each forward their bus event unchanged to the base-class handler
     * for the same event.
     */
    @Subscribe fun webAppSelectedChild(actionSetEvent: WebAppSelectedEvent) {
        super.webAppSelected(actionSetEvent)
    }

    @Subscribe
    fun updateSponsoredFeedOnActionFailedChild(actionSetCallInfoFailed: ActionSetCallInfoFailed) {
        super.updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed)
    }

    @Subscribe fun updateSponsoredFeedOnActionSetChild(actionSetEvent: ActionSetCallInfo) {
        super.updateSponsoredFeedOnActionSet(actionSetEvent)
    }

    @Subscribe fun updateSponsoredFeedOnActionGetChild(actionGetEvent: ActionGetCallInfo) {
        super.updateSponsoredFeedOnActionGet(actionGetEvent)
    }

    @Subscribe fun onCommentDeletedChild(commentDeletedEvent: CommentDeletedEvent) {
        super.onCommentDeleted(commentDeletedEvent)

    }

    @Subscribe fun onLikeCommentDisabledChild(likeCommentDisabledEvent: LikeCommentDisabledEvent) {
        super.onLikeCommentDisabled(likeCommentDisabledEvent)

    }

    @Subscribe
    fun loaderTimeoutChild(loaderTimeOutEvent: LoaderTimeOutEvent) {
        super.loaderTimeout(loaderTimeOutEvent)

    }

    @Subscribe
    fun reportFeed(feedSpamReporter: GroupFeedSpamReporter) {

        // Only the latest reporter received is kept; getSpamReporter returns it.
        setISpamReporter(feedSpamReporter)
    }

    @Subscribe fun reportComment(commentSpamReporter: GroupCommentSpamReporter) {
        setISpamReporter(commentSpamReporter)

    }

    @Subscribe
    override fun onFeedsLastModifiedDate(feedsLastModifiedEvent: FeedsLastModifiedEvent) {
        // A new Handler is made per event, so removeCallbacksAndMessages(null) in the callback
        // clears only this handler's queue.
        val handler = Handler(Looper.getMainLooper())

        handler.postDelayed(
            {
                // Runs one second after the event on the main looper; a null groupId is passed as
                // an empty string.
                setShowingNewUpdateButton(
                    hasFeedsUpdates(
                        feedsLastModifiedEvent.serverLastModifiedDate,
                        feedsLastModifiedEvent.spotId,
                        feedsLastModifiedEvent.groupId ?: ""
                    ),
                    true
                )
                handler.removeCallbacksAndMessages(null)
            },
            1000
        )
    }

    private fun hasFeedsUpdates(
        serverModifiedDate: String,
        spotId: String?,
        groupId: String
    ): Boolean {
        val lastModifiedDateGroup = PreferenceManager.getLastModifiedDateGroup(
            spotId,
            groupId
        )

        // With no stored date for this spot and group, page 0 is fetched again and no update
        // button is shown.
        if (lastModifiedDateGroup == null) {

            fetchFeedListForPage(0)
            return false
        }

        // True only when DateTimeUtils reports the server date as after the stored one.
        return DateTimeUtils.getInstance()
            .datesAfter(serverModifiedDate, lastModifiedDateGroup)
    }

    @Subscribe
    fun onPostCancelled(onPostUploadCancelledEvent: OnPostUploadCancelledEvent) =
        onUploadCancelled(onPostUploadCancelledEvent.postId)

    @Subscribe
    fun onAttachmentScanStatus(onAttachmentScanStatusUpdateEvent: OnAttachmentScanStatusUpdateEvent) =
        onAttachmentScanStatusUpdate(
            onAttachmentScanStatusUpdateEvent.postId,
            onAttachmentScanStatusUpdateEvent.attachmentId,
            onAttachmentScanStatusUpdateEvent.fileState,
            onAttachmentScanStatusUpdateEvent.thumbnailFileState,
            onAttachmentScanStatusUpdateEvent.attachmentUrl,
            onAttachmentScanStatusUpdateEvent.snapshotUrl
        )

    /**
     * Without tracked uploads, the server list is returned unchanged. Otherwise, the leading run
     * of uploading posts is taken from the current list, any whose id appears in the server page
     * is dropped, and the rest are placed in front. Example: current [U1, U2, P1] and server [U2,
     * P3] give [U1, U2, P3]. mUploadingFeeds is cleared on both tracked paths.
     */
    private fun addUploadingPostsToPostList(postListFromServer: MutableList<Post>): MutableList<Post> {
        if (mUploadingFeeds.size > 0) {
            val listTemp = ArrayList<Post>()

            val tempNonPinnedPostList = getNonPinnedPostList()

            var tempListNotEmpty = false
            if (!tempNonPinnedPostList.isEmpty()) {
                // Stops at the first non-uploading post, so uploading posts further down the list
                // are not collected.
                for (post in tempNonPinnedPostList) {
                    if (post.isUploading) {
                        listTemp.add(post)
                        tempListNotEmpty = true
                    } else {
                        break
                    }
                }
            }

            if (tempListNotEmpty) {
                //drop uploading posts that the server list already contains
                for (feed in postListFromServer) {
                    // The size is re-read for each server post because removals shrink listTemp;
                    // the break after a removal keeps the index in range.
                    val size = ObjectHelper.getSize(listTemp)

                    for (i in 0..<size) {
                        val post = listTemp[i]

                        if (ObjectHelper.isExactlySame(feed.id, post.id)) {
                            listTemp.remove(post)
                            break
                        }
                    }
                }

                listTemp.addAll(postListFromServer)
                mUploadingFeeds.clear()

                // Replaces the DB contents for this group with the merged list: non-sticky posts
                // are deleted with both flag values, then the merged list is stored. The group id
                // comes from the first post.
                viewModelScope.launch(coroutineContextProvider.io) {
                    groupPostsRepository.deleteSpotGroupNonStickyPosts(
                        currentSpotInfo.id,
                        listTemp[0].groupId!!,
                        false
                    )
                    groupPostsRepository.deleteSpotGroupNonStickyPosts(
                        currentSpotInfo.id,
                        listTemp[0].groupId!!,
                        true
                    )
                    groupPostsRepository.storePostListInDb(listTemp)
                }

                return listTemp
            } else {
                // No leading uploading posts were found, so the result is a copy of the server
                // page and the DB is not touched.
                listTemp.addAll(postListFromServer)
                mUploadingFeeds.clear()
                return listTemp
            }
        } else {
            return postListFromServer
        }
    }

    @Subscribe
    override fun nudgeSelectedEvent(nudgeSelectedEvent: NudgeSelectedEvent) {
        super.nudgeSelectedEvent(nudgeSelectedEvent)
    }

    @Subscribe
    fun onGroupUpdated(updateGroupInfoEvent: UpdateGroupInfoEvent?) {
        // Ignores a null event or group; otherwise setGroups also saves the id and name to
        // preferences.
        updateGroupInfoEvent?.group?.let { setGroups(it) }
    }

    @Subscribe
    fun onViewsCountUpdated(viewsUpdatedEvent: ViewsUpdatedEvent) {
        updateViewCount(
            viewsUpdatedEvent.postId,
            viewsUpdatedEvent.viewsCount
        )
    }

    @Subscribe
    override fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        super.onTranslateSuccess(translateSuccessEvent)
    }

    @Subscribe
    override fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        super.onReloadPost(reloadPostEvent)
    }

    override fun getSpamReporter(): ISpamReporter? {
        return getISpamReporter()
    }

    @Subscribe
    fun onFetchPost(fetchPostByIdEvent: FetchPostByIdEvent) {
        // The base fetch runs on the IO context rather than on the bus thread.
        viewModelScope.launch(coroutineContextProvider.io) {
            super.onFetchPostEvent(fetchPostByIdEvent)
        }
    }

    @Subscribe
    fun stickyFeedsPaginationEvent(stickyFeedsPaginationEvent: StickyFeedsPaginationEvent) {
        loadNextStickyPosts(stickyFeedsPaginationEvent.lastFirstVisibleItem)
    }

    override fun insertStickyPostsContent() {
        sendBaseUIModelEvent(BasePostListUISealedModel.InsertStickyPostsContent(-1))
    }

    override fun updateStickyPostsContentAtIndex(index: Int, pString: String) {
        sendBaseUIModelEvent(BasePostListUISealedModel.UpdateStickyPostsContentAtIndex(index, -1, pString))
    }

    override fun insertStickyPostsContentAtIndex(index: Int, needToScrollToStart: Boolean) {
        sendBaseUIModelEvent(BasePostListUISealedModel.InsertStickyPostsContentAtIndex(index, needToScrollToStart))
    }

    override fun removeAndInsertStickyPostsContentAtIndex(
        removeIndex: Int,
        insertIndex: Int,
        needToScrollToStart: Boolean
    ) {
        sendBaseUIModelEvent(
            BasePostListUISealedModel.RemoveAndInsertStickyPostsContentAtIndex(
                removeIndex,
                insertIndex,
                needToScrollToStart
            )
        )
    }

    override fun refreshStickyPostsContentAtIndex(index: Int) {
        sendBaseUIModelEvent(BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index))
    }

    override suspend fun fetchPinnedPostList(feedRequest: FeedRequest) {
        feedRequest.set_group(groups.id)
        feedService.getGroupStickyFeedList(feedRequest)
    }

    @Subscribe
    override fun removeStickyFeedsContainer(removeStickyFeedsContainerEvent: RemoveStickyFeedsContainerEvent) {
        // Only events flagged as group feed events hide the sticky container, so other feeds'
        // events are ignored here.
        if (removeStickyFeedsContainerEvent.isGroupFeed) {

            sendBaseUIModelEvent(BasePostListUISealedModel.HideStickyFeedsContainer)
        }
    }

    override fun onFetchGroupStickyFeeds(fetchGroupStickyFeedsEvent: FetchGroupStickyFeedsEvent) {
        // The container is hidden only when both request and list are null; any other response
        // clears isFetchingStickyPosts.
        if (fetchGroupStickyFeedsEvent.feedRequest == null &&
            fetchGroupStickyFeedsEvent.stickyFeeds == null
        ) {
            sendBaseUIModelEvent(BasePostListUISealedModel.HideStickyFeedsContainer)
            return
        } else {
            isFetchingStickyPosts = false
        }

        // -1 is used when the request or its options are missing.
        val pageIndex =
            if (fetchGroupStickyFeedsEvent.feedRequest != null && fetchGroupStickyFeedsEvent.feedRequest.options != null) {
                fetchGroupStickyFeedsEvent.feedRequest.options.pageNumber
            } else {
                -1
            }
        if (fetchGroupStickyFeedsEvent.stickyFeeds != null && fetchGroupStickyFeedsEvent.stickyFeeds.isNotEmpty()) {
            // As with unpinned posts, only the first post's spot and group decide whether the
            // whole page is applied.
            if (isSameSpot(fetchGroupStickyFeedsEvent.stickyFeeds[0].spotId)) {
                if (isSameGroup(fetchGroupStickyFeedsEvent.stickyFeeds[0].groupId)) {
                    logger.logDebug("Group Sticky Posts Size: " + fetchGroupStickyFeedsEvent.stickyFeeds.size)
                    onFetchGroupStickyFeeds(fetchGroupStickyFeedsEvent.stickyFeeds.toMutableList(), pageIndex, true)
                }
            }
        } else {
            // An empty page after pinned posts are already shown marks the end of sticky
            // pagination; with no pinned posts, only the empty-list check runs.
            if (getPinnedPostList()?.size!! > 0) {
                isLoadedAllStickyPostsFromServer = true
            }

            isStickyPostListEmpty(getPinnedPostList())
        }
    }

    @Subscribe
    fun onGroupFeedListViewModelEvent(groupNonPinnedPostListViewModelEvent: GroupNonPinnedPostListViewModelEvent) {
        // Reconciles a server page of unpinned posts with the DB on the IO context, then reposts
        // the merged result on main.
        viewModelScope.launch(coroutineContextProvider.io) {
            val postListFromServer: MutableList<Post> =
                groupNonPinnedPostListViewModelEvent.postList.toMutableList()
            val feedRequest: FeedRequest =
                groupNonPinnedPostListViewModelEvent.feedRequest

            // The spot id is taken from the request's channel, and the group from the request
            // rather than from groups.
            groupPostsRepository.deleteSpotGroupNonStickyPosts(
                feedRequest.get_channel(),
                feedRequest.get_group(),
                false
            )
            val unPinnedPostList = groupPostsRepository.getUnPinnedPostListByGroupIdFromDb(
                feedRequest.get_channel(),
                feedRequest.get_group()
            ).toMutableList()

            // Whatever deleteGroupPostsThatAreSyncedToServer returns is kept and merged with the
            // server page; an empty DB list is passed through as is.
            val itemsToRemoveFromDB = if (unPinnedPostList.isNotEmpty()) {
                groupPostsRepository.deleteGroupPostsThatAreSyncedToServer(unPinnedPostList)
            } else {
                unPinnedPostList
            }

            groupPostsRepository.storePostListInDb(postListFromServer)

            val updatedList = ArrayList(itemsToRemoveFromDB)
            updatedList.addAll(postListFromServer)
            // Sorted by Post's natural ordering, so DB leftovers and server posts are interleaved
            // rather than concatenated.
            updatedList.sort()

            // Posted from the main context; Otto delivers synchronously on the posting thread, so
            // subscribers run on main.
            withContext(coroutineContextProvider.main) {
                bus.post(FetchGroupFeedEvent(updatedList, feedRequest))
            }
        }
    }

    @Subscribe
    fun onGroupPinnedPostListViewModelEvent(groupPinnedPostListViewModelEvent: GroupPinnedPostListViewModelEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val feedRequest: FeedRequest =
                groupPinnedPostListViewModelEvent.feedRequest
            val postListFromServer: MutableList<Post> =
                groupPinnedPostListViewModelEvent.postList.toMutableList()

            // Only page 0 replaces the stored sticky posts; later pages are passed on to the UI
            // but never written to the DB.
            if (feedRequest.options != null && feedRequest.options.pageNumber == 0) {
                groupPostsRepository.deleteSpotGroupStickyPosts(
                    feedRequest.get_channel(),
                    feedRequest.get_group()
                )

                groupPostsRepository.storePostListInDb(postListFromServer)
            }

            if (postListFromServer.size > 0) {
                postListFromServer.sort()
            }

            // Hands the sorted page to onFetchGroupStickyFeeds subscribers on the main thread.
            withContext(coroutineContextProvider.main) {
                bus.post(FetchGroupStickyFeedsEvent(postListFromServer, feedRequest))
            }
        }
    }
}
