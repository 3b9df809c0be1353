/*
 * Backs the activity post list screen of a spot, with two lists: non-pinned posts
 * (mUnPinnedPostList) and pinned or sticky posts (mPinnedPostList). On creation it loads both
 * lists from the local database. It then either emits them to the UI or, when a list is empty and
 * the network is up, requests page 0 from the feed service. Server results and other app events
 * arrive as Otto bus callbacks; most are handed to BasePostListViewModel, and UI changes go out as
 * BasePostListUISealedModel or ActivityPostListUISealedModel events. Handlers that touch the
 * database or the network run on the IO context from coroutineContextProvider, while base handlers
 * that follow a fragment handshake are switched back to the main context.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.adapters.DateTypeAdapter
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.ActionGetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfoFailed
import com.garrivik.milestone.events.ActivityNonPinnedPostListViewModelEvent
import com.garrivik.milestone.events.ActivityPinnedPostListViewModelEvent
import com.garrivik.milestone.events.CommentDeletedEvent
import com.garrivik.milestone.events.ConnectionBackEvent
import com.garrivik.milestone.events.ConnectionLossEvent
import com.garrivik.milestone.events.FeedsLastModifiedEvent
import com.garrivik.milestone.events.FetchFeedEvent
import com.garrivik.milestone.events.FetchPostByIdEvent
import com.garrivik.milestone.events.FetchStickyFeedsEvent
import com.garrivik.milestone.events.GoogleJoinEvent
import com.garrivik.milestone.events.HideSpotlightListEvent
import com.garrivik.milestone.events.LikeCommentDisabledEvent
import com.garrivik.milestone.events.LoaderTimeOutEvent
import com.garrivik.milestone.events.NudgeSelectedEvent
import com.garrivik.milestone.events.OnAppInForegroundReloadPost
import com.garrivik.milestone.events.OnAttachmentScanStatusUpdateEvent
import com.garrivik.milestone.events.OnPostUploadCancelledEvent
import com.garrivik.milestone.events.PostSortingOrderChangedEvent
import com.garrivik.milestone.events.RefreshActivityFeedListRecyclerViewEvent
import com.garrivik.milestone.events.RefreshPinnedPostsEvent
import com.garrivik.milestone.events.RemoveStickyFeedsContainerEvent
import com.garrivik.milestone.events.ScrollToTopEvent
import com.garrivik.milestone.events.SpotlightPostClickEvent
import com.garrivik.milestone.events.SpotlightPostEvent
import com.garrivik.milestone.events.SpotlightPostFailureEvent
import com.garrivik.milestone.events.SpotlightPostListEvent
import com.garrivik.milestone.events.StickyFeedsPaginationEvent
import com.garrivik.milestone.events.ViewsUpdatedEvent
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.ActivityPostListFragmentContract
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.home.feedslist.models.ActivityPostListUISealedModel
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel
import com.garrivik.milestone.home.feedslist.report.CommentSpamReporter
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter
import com.garrivik.milestone.home.feedslist.report.ISpamReporter
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.spotbots.models.SpotBotInfo
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SubmitTask
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Wires the spot, feed service, repository, logger, bus and utilities into the base list view
 * model and also implements the fragment contract. That contract lets the state manager created in
 * init call back into this class.
 */
class ActivityPostListViewModel constructor(
    private val currentSpotInfo: Spot,
    private val feedService: IFeedService,
    coroutineContextProvider: ICoroutineContextProvider,
    override val activityPostsRepository: ActivityPostsRepository,
    internal val logger: SCLogsManager,
    userRepository: UserRepository,
    spotApiService: SpotApiService,
    internal val dateTimeUtil: DateTimeUtils,
    internal val bus: Bus,
    feedUtils: FeedUtils,
) : BasePostListViewModel(
    currentSpotInfo = currentSpotInfo,
    feedService = feedService,
    coroutineContextProvider = coroutineContextProvider,
    logger = logger,
    bus = bus,
    feedUtils = feedUtils
), ActivityPostListFragmentContract.ViewModelContract {
    var currentFragment: Fragment? = null

    init {
        registerEventBus()
        // The state manager receives this view model as its contract, plus the user repository and
        // spot API service, which this class only passes through.
        postListStateManager =
            ActivityPostListStateManager.createInstance(
                viewModelContract = this,
                scLogger = SCLogsManager.getSCLogger(),
                userRepository = userRepository,
                spotApiService = spotApiService,
                bus = bus,
                feedUtils = FeedUtils.getInstance()
            )
        // The database read runs in viewModelScope on the IO context, so it is cancelled with the
        // view model and never blocks construction.
        viewModelScope.launch(coroutineContextProvider.io) {
            getFeedListFromDb()
        }
    }

    /**
     * Reads both lists for this spot with listing type "ACTIVITY" and chooses, per list, between
     * showing cached rows, fetching page 0, or reporting an empty state. Each list is then
     * reverted to its untranslated form.
     */
    override suspend fun getFeedListFromDb() {
        // addAll appends to whatever the list already holds, so the database rows are added after
        // any posts already present.
        mUnPinnedPostList.addAll(
            activityPostsRepository.getUnPinnedPostListByPostListingTypeFromDb(
                spotId = currentSpotInfo.id,
                postListingType = "ACTIVITY"
            )
        )
        mPinnedPostList.addAll(
            activityPostsRepository.getPinnedPostListByPostListingTypeFromDb(
                spotId = currentSpotInfo.id,
                postListingType = "ACTIVITY"
            )
        )
        /*
            Remove Pinned Posts with Groups Where Groups not Available
         */
        if (ObjectHelper.isNotEmpty(mPinnedPostList)
            && !spotHomeUtilsMemoryCache.hasGroups()
        ) {
            // When the memory cache reports no groups, pinned posts carrying groupInfo are
            // dropped. For example, pinned [P1(group), P2(no group)] becomes [P2]. The field is
            // reassigned to a new list, so getPinnedPostList returns the filtered list from then
            // on.
            mPinnedPostList = mPinnedPostList.filter {
                it.groupInfo == null
            }.toMutableList()
        }
        // Cached non-pinned posts win over the network. The UI is filled from the database, and
        // page 0 is only requested when nothing was cached and isNetworkConnected is true.
        if (ObjectHelper.isNotEmpty(mUnPinnedPostList)) {
            // A null argument is passed here; the base class decides what a null request means for
            // the update check.
            checkForNewUpdates(null)
            SubmitTask(mUnPinnedPostList).execute()
            insertContent()
        } else {
            // With no cached posts and no connection, isPostListEmpty is called with the empty
            // list so the UI can show its empty state instead of waiting for a fetch.
            if (networkUtils.isNetworkConnected) {
                fetchFeedListForPage(0)
            } else {
                isPostListEmpty(mUnPinnedPostList)
            }
        }
        // The revert runs after insertContent has already been sent, and it replaces translated
        // entries in place in the same list object.
        revertToOriginal(mUnPinnedPostList)
        // Same decision as for the non-pinned list, but with sticky methods. With no cache and no
        // connection, the sticky container is reported empty rather than fetched.
        if (ObjectHelper.isNotEmpty(mPinnedPostList)) {
            logger.logDebug("Sticky Feeds List in DB with Size", mPinnedPostList.size)
            SubmitTask(mPinnedPostList).execute()
            insertStickyPostsContent()
        } else {
            if (networkUtils.isNetworkConnected) {
                logger.logDebug("No Sticky Posts inside DB Calling API")
                fetchStickyFeedListForPage(0)
            } else {
                logger.logDebug("No Internet Connection removing Sticky Feeds Container")
                isStickyPostListEmpty(mPinnedPostList)
            }
        }
        revertToOriginal(mPinnedPostList)
    }

    /**
     * Each access returns SpotHomeUtilsMemoryCache.getInstance(); no reference is held in a field.
     */
    @ExcludeGenerated
    val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache
        get() = SpotHomeUtilsMemoryCache.getInstance()

    /**
     * Swaps every translated post for the "en" version returned by the translate repository,
     * keeping each at its original index. For example, [A, B(translated), C] becomes [A, B(en),
     * C]. The list size and order never change.
     */
    suspend fun revertToOriginal(postList: MutableList<Post>) {
        // Keys are list indices collected in a first pass, so the list is not modified while it is
        // being iterated.
        var translatedPosts: HashMap<Int, Post> = hashMapOf()
        for ((index, post) in postList.withIndex()) {
            if (post.isTranslated) {
                val nonTranslatedPost = translateUtil.getNonTranslatedPost(post, "en")
                if (nonTranslatedPost != null) {
                    translatedPosts[index] = nonTranslatedPost
                } else {
                    Logger.d("translated post is null")
                }
            }
        }

        // A translated post with no untranslated version is only logged, and it stays translated
        // in the list.
        if (ObjectHelper.isNotEmpty(translatedPosts)) {
            for ((i, post) in translatedPosts) {
                // removeAt followed by add at the same index replaces one element without shifting
                // the others, so every collected index stays valid.
                postList.removeAt(i)
                postList.add(i, post)
            }
        }
    }

    /**
     * Like the memory cache, the translate repository is fetched as a singleton on every access.
     */
    @ExcludeGenerated
    val translateUtil: TranslateRepository
        get() = TranslateRepository.getInstance()

    override fun getNonPinnedPostList(): MutableList<Post> {
        return mUnPinnedPostList
    }

    /**
     * Page -1 asks the UI to render the whole non-pinned list rather than one page. Clearing
     * isBooting marks the first render as done.
     */
    override fun insertContent() {
        sendBaseUIModelEvent(event = BasePostListUISealedModel.InsertContent(pageNumber = -1))
        isBooting = false
    }

    /**
     * pString is passed through unchanged. onFetchPost sends "REMOVE" with index equal to the list
     * size when the server returns an empty page.
     */
    override fun updateContentAtIndex(index: Int, pString: String) {
        sendBaseUIModelEvent(
            event = BasePostListUISealedModel.UpdateContentAtIndex(
                index = index, page = -1, pString = pString
            )
        )
    }

    /**
     * Like the other content methods, this only forwards a UI event. The list itself is changed by
     * the caller or the state manager, not here.
     */
    override fun insertContentAtIndex(index: Int, needToScrollToTop: Boolean) {
        sendBaseUIModelEvent(
            event = BasePostListUISealedModel.InsertContentAtIndex(
                index = index, needToScrollToTop = needToScrollToTop
            )
        )
    }

    /**
     * The removal and insertion travel as one event, so the UI can move a row in a single step.
     */
    override fun removeAndInsertContentAtIndex(
        removeIndex: Int,
        insertIndex: Int,
        needToScrollToTop: Boolean
    ) {
        sendBaseUIModelEvent(
            event = BasePostListUISealedModel.RemoveAndInsertContentAtIndex(
                removeIndex,
                insertIndex,
                needToScrollToTop
            )
        )
    }

    override fun refreshContentAtIndex(index: Int) {
        sendBaseUIModelEvent(event = BasePostListUISealedModel.RefreshContentAtIndex(index = index))
    }

    /**
     * The code and message are forwarded unchanged to the fragment, which decides which group
     * screen to load.
     */
    override fun loadGroupFragment(code: Int, msg: String) {
        sendUIEvent(event = ActivityPostListUISealedModel.LoadGroupFragment(code, msg))
    }

    override fun onUnAuthorizedAccess(message: String) {
        sendUIEvent(event = ActivityPostListUISealedModel.OnUnAuthorizedAccess(message))
    }

    override fun loadCompleteProfile(spot: Spot) {
        sendUIEvent(event = ActivityPostListUISealedModel.LoadCompleteProfile(spot))
    }

    /**
     * Asks the UI about the update button and then waits 250 ms before reading the
     * needToShowUpdateButton field. Any value written to the field during that pause is what the
     * method returns.
     */
    override suspend fun needToShowUpdateButton(): Boolean {
        sendBaseUIModelEvent(event = BasePostListUISealedModel.NeedToShowUpdateButton)
        delay(250L)
        return needToShowUpdateButton
    }

    /**
     * Runs the base resume first, then checks two preference flags on the IO context.
     */
    @ExcludeGenerated
    override fun resume() {
        super.resume()
        viewModelScope.launch(coroutineContextProvider.io) {
            // A pending refresh flag is consumed: both it and the "new update" badge flag are
            // reset to false.
            if (PreferenceManager.doRefresh()) {
                PreferenceManager.setRefresh(false)
                PreferenceManager.setShowNewUpdateBadgeInPostList(false)
            }
            // A reload flag for this spot id forces page 0 to be fetched again, replacing the
            // list's first page after a sort order change.
            if (PreferenceManager.isReloadSocialFeed(currentSpotInfo.id)) {
                logger.logDebug("In presenter resume(): sorting order changed")
                fetchFeedListForPage(0)
            }
        }
    }

    /**
     * Forwards the post id and its new view count to the base updateViewCount.
     */
    @Subscribe
    fun onViewsCountUpdated(viewsUpdatedEvent: ViewsUpdatedEvent) {
        updateViewCount(viewsUpdatedEvent.postId, viewsUpdatedEvent.viewsCount)
    }

    /**
     * Handles a page of non-pinned posts from the server. A null request only stops the swipe
     * refresh spinner.
     */
    override fun onFetchPost(fetchFeedEvent: FetchFeedEvent) {
        if (fetchFeedEvent.feedRequest == null) {
            sendBaseUIModelEvent(BasePostListUISealedModel.ToggleSwipeRefreshProgressBar(show = false))
            return
        }
        // The base response hook runs before the spot check, so it fires even for pages that are
        // then ignored.
        super.onFetchPostResponse()
        // A missing request option gives page -1, the same value used for full-list renders.
        val pageNumber: Int = fetchFeedEvent.feedRequest?.options?.pageNumber ?: -1
        if (fetchFeedEvent.feedList.isNotEmpty()) {
            val postList = fetchFeedEvent.feedList
            // Only the first post's spotId is checked. A page whose first post belongs to another
            // spot is ignored, although the spinner is still hidden.
            val spot = postList[0].spotId
            if (this.isSameSpot(spot)) {
                // Posts still uploading locally are merged in before the base handler sees the
                // page, and the base handler gets a copy of the merged list.
                fetchFeedEvent.feedList = addUploadingPostsToPostList(fetchFeedEvent.feedList.toMutableList())
                super.onFetchPost(fetchFeedEvent.feedList.toMutableList(), pageNumber, false)
            }
        } else { // Empty feeds list
            // An empty page sends "REMOVE" at index mUnPinnedPostList.size, one past the last
            // post. For example, with 20 posts the index is 20.
            updateContentAtIndex(mUnPinnedPostList.size, "REMOVE")
            this.isPostListEmpty(mUnPinnedPostList)
        }
        // Reached on both the non-empty and the empty branch, so the refresh spinner always stops
        // once a non-null request has been handled.
        sendBaseUIModelEvent(BasePostListUISealedModel.ToggleSwipeRefreshProgressBar(show = false))
    }

    /**
     * Scrolls to position 0 only when fragmentType is 15 and the fragment is attached; any other
     * type or a detached fragment is ignored.
     */
    @Subscribe
    override fun scrollToTopEvent(scrollToTopEvent: ScrollToTopEvent) {
        if (scrollToTopEvent.fragmentType == 15 && this.isAttached()) {
            sendBaseUIModelEvent(event = BasePostListUISealedModel.ScrollRecyclerViewToPosition(position = 0))
        }
    }

    @Subscribe
    fun onGoogleChannelJoin(googleJoinEvent: GoogleJoinEvent) {
        sendBaseUIModelEvent(BasePostListUISealedModel.ToggleProgressDialog(show = false))
        sendBaseUIModelEvent(event = BasePostListUISealedModel.StopTimer)
    }

    @Subscribe
    fun onConnectionBack(wifiChangeEvent: ConnectionBackEvent) {
        logger.logInfo("Stopping no internet animation")
    }

    @Subscribe
    fun onConnectionLost(connectionLossEvent: ConnectionLossEvent) {
    }

    override fun setUserActivityCountOnMenu() {
        sendUIEvent(event = ActivityPostListUISealedModel.SetUserActivityCountOnMenu)
    }

    /**
     * The most recently received reporter, feed or comment, replaces the previous one and is what
     * getSpamReporter returns.
     */
    @Subscribe
    fun reportFeed(feedSpamReporter: FeedSpamReporter) {
        iSpamReporter = feedSpamReporter
    }

    @Subscribe
    fun reportComment(commentSpamReporter: CommentSpamReporter) {
        iSpamReporter = commentSpamReporter
    }

    /**
     * The parameter type allows null, but the !! assertion means a null event throws a
     * NullPointerException before the base handler runs.
     */
    @Subscribe
    fun webAppSelectedChild(actionSetEvent: WebAppSelectedEvent?) {
        super.webAppSelected(actionSetEvent!!)
    }

    @Subscribe
    fun updateSponsoredFeedOnActionFailedChild(actionSetCallInfoFailed: ActionSetCallInfoFailed) {
        super.updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed)
    }

    @Subscribe
    fun updateSponsoredFeedOnActionSetChild(actionSetEvent: ActionSetCallInfo) {
        super.updateSponsoredFeedOnActionSet(actionSetEvent)
    }

    @Subscribe
    fun updateSponsoredFeedOnActionGetChild(actionGetEvent: ActionGetCallInfo) {
        super.updateSponsoredFeedOnActionGet(actionGetEvent)
    }

    @Subscribe
    fun onCommentDeletedChild(commentDeletedEvent: CommentDeletedEvent) {
        super.onCommentDeleted(commentDeletedEvent)
    }

    @Subscribe
    fun onLikeCommentDisabledChild(likeCommentDisabledEvent: LikeCommentDisabledEvent) {
        super.onLikeCommentDisabled(likeCommentDisabledEvent)
    }

    /**
     * Bus events arrive on the poster's thread, so the database work is moved onto the IO context.
     */
    @Subscribe
    fun onPostDBEvents(activityPostDBSealedModel: ActivityPostDBSealedModel) {
        viewModelScope.launch(coroutineContextProvider.io) {
            postDbEvents(activityPostDBSealedModel)
        }
    }

    @Subscribe
    fun loaderTimeoutChild(loaderTimeOutEvent: LoaderTimeOutEvent) {
        super.loaderTimeout(loaderTimeOutEvent)
    }

    /**
     * Fire and forget: the call runs on the IO context, and its outcome is handled in
     * onFeedsLastModifiedDate.
     */
    override fun fetchLastModifiedDate(feedRequest: FeedRequest) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedService.fetchLastModified(
                feedRequest
            )
        }
    }

    @Subscribe
    override fun onFeedsLastModifiedDate(feedsLastModifiedEvent: FeedsLastModifiedEvent) {
        super.onFeedsLastModifiedDate(feedsLastModifiedEvent)
    }

    /**
     * Only the post id from the event is passed on.
     */
    @Subscribe
    fun onPostCancelled(onPostUploadCancelledEvent: OnPostUploadCancelledEvent) {
        super.onUploadCancelled(onPostUploadCancelledEvent.postId)
    }

    /**
     * Every field of the scan status event is unpacked and passed to the base class in a fixed
     * order: post, attachment, file state, thumbnail state, then the two URLs.
     */
    @Subscribe
    fun onAttachmentScanStatus(onAttachmentScanStatusUpdateEvent: OnAttachmentScanStatusUpdateEvent) {
        super.onAttachmentScanStatusUpdate(
            onAttachmentScanStatusUpdateEvent.postId,
            onAttachmentScanStatusUpdateEvent.attachmentId,
            onAttachmentScanStatusUpdateEvent.fileState,
            onAttachmentScanStatusUpdateEvent.thumbnailFileState,
            onAttachmentScanStatusUpdateEvent.attachmentUrl,
            onAttachmentScanStatusUpdateEvent.snapshotUrl
        )
    }

    /**
     * Merges posts still uploading from the local non-pinned list with a page from the server,
     * preferring the server's copy of any post with the same id. When nothing is pending in
     * mUploadingFeeds, the server list is returned as is.
     */
    fun addUploadingPostsToPostList(postListFromServer: MutableList<Post>): MutableList<Post> {
        // Any non-empty mUploadingFeeds leads to it being cleared before return, whether or not an
        // uploading post was found locally.
        if (mUploadingFeeds.size > 0) {
            val mergedList: MutableList<Post> = ArrayList()
            val postListInDb =
                getNonPinnedPostList()
            if (postListInDb.isNotEmpty()) {
                var hasUploadingPosts = false
                // Only posts marked isUploading are kept. For example, local [U1(uploading), S0,
                // U2(uploading)] gives merged [U1, U2].
                for (listItem in postListInDb) {
                    if (listItem.isUploading) {
                        mergedList.add(listItem)
                        hasUploadingPosts = true
                    }
                }
                if (hasUploadingPosts) {
                    // For each server post, at most one merged entry with an exactly matching id
                    // is removed. The loop breaks right after the remove, so the index range
                    // computed for that pass is never exceeded.
                    for (serverPost in postListFromServer) {
                        val mergedListSize = ObjectHelper.getSize(mergedList)
                        for (i in 0 until mergedListSize) {
                            val mergedPost = mergedList[i]
                            if (ObjectHelper.isExactlySame(
                                    serverPost.id, mergedPost.id
                                )
                            ) {
                                mergedList.remove(mergedPost)
                                break
                            }
                        }
                    }
                    // Server posts are appended after the remaining local uploads. For example,
                    // merged [U1, U2] and server [U2', S1], where U2' shares U2's id, give [U1,
                    // U2', S1].
                    mergedList.addAll(postListFromServer)
                    mUploadingFeeds.clear()
                    // The database rewrite runs asynchronously. The merged list is returned before
                    // the deletes and the store finish.
                    viewModelScope.launch(coroutineContextProvider.io) {
                        activityPostsRepository.deleteSpotActivityNonStickyPosts(
                            spotId = currentSpotInfo.id,
                            feedType = "ACTIVITY",
                            isSync = false
                        )
                        // Non-sticky ACTIVITY posts are deleted for both isSync values, so no old
                        // row of either kind survives before the merged list is stored.
                        activityPostsRepository.deleteSpotActivityNonStickyPosts(
                            spotId = currentSpotInfo.id,
                            feedType = "ACTIVITY",
                            isSync = true
                        )
                        // The stored list is the same object that is returned, so it includes the
                        // uploading posts at the top.
                        activityPostsRepository.storePostListInDb(mergedList)
                    }
                    return mergedList
                }
            }
            // Reached when the local list is empty or holds no uploading posts. The result is a
            // new list with the same server posts, and no database rewrite happens.
            mergedList.addAll(postListFromServer)
            mUploadingFeeds.clear()
            return mergedList
        }
        return postListFromServer
    }

    @ExcludeGenerated
    @Subscribe
    override fun onAppInForegroundReloadPost(onAppInForegroundReloadPost: OnAppInForegroundReloadPost) {
        super.onAppInForegroundReloadPost(onAppInForegroundReloadPost)
    }

    @Subscribe
    override fun nudgeSelectedEvent(nudgeSelectedEvent: NudgeSelectedEvent) {
        super.nudgeSelectedEvent(nudgeSelectedEvent)
    }

    /**
     * Asks the fragment for its current instance, waits 200 ms, then runs the base fetch handler
     * on the main context. The same sequence is used by onTranslateSuccess and onReloadPost.
     */
    @Subscribe
    fun onFetchPost(fetchPostByIdEvent: FetchPostByIdEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            this@ActivityPostListViewModel.sendUIEvent(
                event = ActivityPostListUISealedModel.CurrentFragmentInstance
            )
            // The fixed pause gives the UI event time to be handled before the base handler runs.
            // Nothing here waits for a reply.
            delay(200)
            // The base handler is called through super on the main context, after the IO part of
            // the coroutine has finished.
            withContext(coroutineContextProvider.main) {
                super.onFetchPostEvent(fetchPostByIdEvent)
            }
        }
    }

    /**
     * Follows the same handshake, pause and main-context sequence as onFetchPost for a fetched
     * post id.
     */
    @Subscribe
    override fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            this@ActivityPostListViewModel.sendUIEvent(
                event = ActivityPostListUISealedModel.CurrentFragmentInstance
            )
            delay(200)
            withContext(coroutineContextProvider.main) {
                super.onTranslateSuccess(translateSuccessEvent)
            }
        }
    }

    /**
     * Updates the spotlight copy of the post immediately, then reloads it in the list through the
     * delayed base handler.
     */
    @Subscribe
    override fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        // The spotlight event is sent only while attached; the base reload below runs either way.
        if (this.isAttached()) {
            sendBaseUIModelEvent(
                event = BasePostListUISealedModel.ReloadSpotlightPost(
                    postId = reloadPostEvent.postId, source = reloadPostEvent.source
                )
            )
        }
        viewModelScope.launch(coroutineContextProvider.io) {
            this@ActivityPostListViewModel.sendUIEvent(
                event = ActivityPostListUISealedModel.CurrentFragmentInstance
            )
            delay(200)
            withContext(coroutineContextProvider.main) {
                super.onReloadPost(reloadPostEvent)
            }
        }
    }

    /**
     * Returns whichever reporter the bus delivered last, or null if none has arrived.
     */
    override fun getSpamReporter(): ISpamReporter? {
        return iSpamReporter
    }

    /**
     * A sort order change refetches page 0 only when the per-spot reload preference is set;
     * otherwise it is just logged.
     */
    @Subscribe
    fun onPostSortOrder(event: PostSortingOrderChangedEvent) {
        logger.logDebug("In Post sorting order changed event")
        if (PreferenceManager.isReloadSocialFeed(currentSpotInfo.id)) {
            logger.logDebug("sorting order changed")
            fetchFeedListForPage(0)
        }
    }

    /**
     * Mirrors insertContent for the sticky list, with page -1 for a full render, but leaves
     * isBooting alone.
     */
    override fun insertStickyPostsContent() {
        sendBaseUIModelEvent(
            event = BasePostListUISealedModel.InsertStickyPostsContent(
                pageNumber = -1
            )
        )
    }

    override fun updateStickyPostsContentAtIndex(index: Int, pString: String) {
        sendBaseUIModelEvent(
            event = BasePostListUISealedModel.UpdateStickyPostsContentAtIndex(
                index = index,
                page = -1,
                pString = pString
            )
        )
    }

    override fun insertStickyPostsContentAtIndex(index: Int, needToScrollToStart: Boolean) {
        sendBaseUIModelEvent(
            event = BasePostListUISealedModel.InsertStickyPostsContentAtIndex(
                index = index, needToScrollToStart = needToScrollToStart
            )
        )
    }

    override fun removeAndInsertStickyPostsContentAtIndex(
        removeIndex: Int,
        insertIndex: Int,
        needToScrollToStart: Boolean
    ) {
        sendBaseUIModelEvent(
            event = BasePostListUISealedModel.RemoveAndInsertStickyPostsContentAtIndex(
                removeIndex = removeIndex,
                insertIndex = insertIndex,
                needToScrollToStart = needToScrollToStart
            )
        )
    }

    override fun refreshStickyPostsContentAtIndex(index: Int) {
        sendBaseUIModelEvent(event = BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index = index))
    }

    /**
     * Requests a non-pinned page from the feed service. Nothing is returned here, and the
     * request's outcome is not handled in this method.
     */
    override suspend fun fetchNonPinnedPostList(feedRequest: FeedRequest) {
        feedService.getFeedList(
            feedRequest
        )
    }

    override suspend fun fetchPinnedPostList(feedRequest: FeedRequest) {
        feedService.getStickyFeedList(
            feedRequest
        )
    }

    override fun getPinnedPostList(): MutableList<Post> {
        return mPinnedPostList
    }

    /**
     * Bus requests to refresh the list are turned into a UI event, with no change to the lists.
     */
    @Subscribe
    fun refreshActivityFeedListRecyclerViewEvent(refreshActivityFeedListRecyclerViewEvent: RefreshActivityFeedListRecyclerViewEvent) {
        sendUIEvent(ActivityPostListUISealedModel.RefreshRecyclerView)
    }

    /**
     * The first visible position reported by the UI is passed on as the pagination anchor for
     * loading more sticky posts.
     */
    @Subscribe
    fun stickyFeedsPaginationEvent(stickyFeedsPaginationEvent: StickyFeedsPaginationEvent) {
        loadNextStickyPosts(stickyFeedsPaginationEvent.lastFirstVisibleItem)
    }

    /**
     * Re-renders the sticky posts only if any are held; an empty list sends nothing.
     */
    @Subscribe
    fun refreshPinnedPostsEvent(refreshPinnedPostsEvent: RefreshPinnedPostsEvent?) {
        if (ObjectHelper.isNotEmpty(getPinnedPostList())) {
            insertStickyPostsContent()
        }
    }

    /**
     * Only events flagged for the activity feed hide the container; others are ignored by this
     * view model.
     */
    @ExcludeGenerated
    @Subscribe
    override fun removeStickyFeedsContainer(removeStickyFeedsContainerEvent: RemoveStickyFeedsContainerEvent) {
        if (removeStickyFeedsContainerEvent.activityFeed) {
            sendBaseUIModelEvent(event = BasePostListUISealedModel.HideStickyFeedsContainer)
        }
    }

    /**
     * Handles a page of sticky posts from the server. The container is hidden only when the
     * request is null and the list is empty. A null request with posts still proceeds, using page
     * -1.
     */
    override fun onFetchStickyFeeds(fetchStickyFeedsEvent: FetchStickyFeedsEvent) {
        if ((fetchStickyFeedsEvent.feedRequest == null) && ObjectHelper.isEmpty(fetchStickyFeedsEvent.stickyFeeds)) {
            sendBaseUIModelEvent(event = BasePostListUISealedModel.HideStickyFeedsContainer)
            return
        }
        // Clearing the flag before any check lets a new sticky fetch start even when this page is
        // later ignored for belonging to another spot.
        isFetchingStickyPosts = false
        val pageNumber: Int = fetchStickyFeedsEvent.feedRequest?.options?.pageNumber ?: -1
        if (!fetchStickyFeedsEvent.stickyFeeds.isNullOrEmpty()) {
            val postList = fetchStickyFeedsEvent.stickyFeeds!!
            val spot = postList[0].spotId
            if (this.isSameSpot(spot)) {
                logger.logDebug("Activity Sticky Posts Size: " + fetchStickyFeedsEvent.stickyFeeds!!.size)
                super.onFetchGroupStickyFeeds(fetchStickyFeedsEvent.stickyFeeds.toMutableList(), pageNumber, false)
            }
        } else {
            // An empty page after posts have already been loaded means the server has no more, so
            // further sticky pagination is marked complete. An empty first page leaves the flag
            // unchanged.
            if (getPinnedPostList().size > 0) {
                isLoadedAllStickyPostsFromServer = true
            }
            this.isStickyPostListEmpty(mPinnedPostList)
        }
    }

    /**
     * A post is added to the spotlight list only when it is flagged isSpotlight and the fragment
     * is attached.
     */
    @Subscribe
    fun onSpotlightPost(event: SpotlightPostEvent) {
        if (this.isAttached() && event.post.isSpotlight) {
            sendBaseUIModelEvent(
                event = BasePostListUISealedModel.AddToSpotlightList(
                    post = event.post
                )
            )
        }
    }

    /**
     * An empty or missing post list sends nothing, so the current spotlight list stays on screen.
     */
    @Subscribe
    fun onSpotlightPostList(event: SpotlightPostListEvent) {
        if (this.isAttached()
            && ObjectHelper.isNotEmpty(event.posts)
        ) {
            sendBaseUIModelEvent(
                event = BasePostListUISealedModel.ShowSpotlightPosts(
                    spotlightPosts = event.posts.toMutableList()
                )
            )
        }
    }

    @Subscribe
    fun onSpotlightFailure(event: SpotlightPostFailureEvent?) {

    }

    /**
     * The two actions are independent. A click can remove the post, hide the sheet, do both, or do
     * neither, depending on the event's flags.
     */
    @ExcludeGenerated
    @Subscribe
    fun onSpotlightPostClick(event: SpotlightPostClickEvent) {
        if (this.isAttached()) {
            // Removal requires both a non-empty postId and markAsRead.
            if (ObjectHelper.isNotEmpty(event.postId)
                && event.markAsRead
            ) {
                sendBaseUIModelEvent(
                    event = BasePostListUISealedModel.RemoveSpotlightPost(postId = event.postId)
                )
            }
            if (event.hideBottomSheet) {
                sendBaseUIModelEvent(
                    event = BasePostListUISealedModel.HideSpotlightDialog
                )
            }
        }
    }

    /**
     * Hides the spotlight dialog while attached; the event's contents are never read, so a null
     * event is accepted.
     */
    @Subscribe
    fun onHideSpotlightListEvent(event: HideSpotlightListEvent?) {
        if (this.isAttached()) {
            sendBaseUIModelEvent(
                event = BasePostListUISealedModel.HideSpotlightDialog
            )
        }
    }

    // Parses a bundled bot list and returns its first entry
    override fun getZenDeskSpot(): SpotBotInfo? {
        // The custom adapter controls how Date fields in the JSON are parsed, instead of Gson's
        // default date handling.
        val gsonBuilder = GsonBuilder()
        val gson = gsonBuilder.registerTypeAdapter(Date::class.java, DateTypeAdapter())
            .create()
        // An anonymous TypeToken subclass keeps the generic element type, which a plain List class
        // token would lose through erasure, so each element becomes a SpotBotInfo.
        val listType = object : TypeToken<List<SpotBotInfo>>() {}.type
        val spotArrayList: List<SpotBotInfo>? =
            gson.fromJson(
                "[{\"_id\":\"57d8fa59b07cc8352b5cde9f\",\"modifiedAt\":\"2016-09-14T07:20:57.928Z\",\"_bot\":{\"_id\":\"57c6a59dba2814992fd8cc52\",\"modifiedAt\":\"2016-09-14T08:08:17.122Z\",\"name\":\"Zendesk Bot\",\"deleted\":\"false\",\"type\":\"ZENDESK\",\"description\":\"Zendesk Bot\",\"icon\":\"https:\\/\\/assets.example\\/www\\/public\\/assets\\/images\\/logos\\/zendesk144.png\",\"isInteractive\":true,\"isBackGround\":true,\"__v\":0,\"actionData\":[{\"key\":\"URL\",\"value\":\"http:\\/\\/localhost:3005\\/zendesk\"}]},\"channelId\":\"57b75bf86cb5e6ee08d565be\",\"data\":{\"client_id\":\"CLIENT_ID_PLACEHOLDER\",\"client_secret\":\"CLIENT_SECRET_PLACEHOLDER\",\"targetId\":20321449,\"triggerId\":76365285},\"__v\":0,\"targetGroups\":[],\"deleted\":false},{\"_id\":\"57d9306b1c00a98b464de75e\",\"modifiedAt\":\"2016-09-14T11:11:39.093Z\",\"_bot\":{\"_id\":\"57c6a59cba2814992fd8cc51\",\"modifiedAt\":\"2016-09-14T08:08:17.084Z\",\"name\":\"Facebook Bot\",\"deleted\":\"false\",\"type\":\"FACEBOOK\",\"description\":\"Facebook Bot\",\"icon\":\"https:\\/\\/cdn4.iconfinder.com\\/data\\/icons\\/social-messaging-ui-color-shapes-2-free\\/128\\/social-facebook-circle-128.png\",\"isInteractive\":false,\"isBackGround\":true,\"__v\":1,\"actionData\":[null]},\"channelId\":\"57b75bf86cb5e6ee08d565be\",\"__v\":0,\"targetGroups\":[],\"deleted\":false}]",
                listType
            )
        // fromJson can return null, so the result is checked before it is indexed.
        if (spotArrayList == null) {
            logger.logInfo("No bot list found")
            return null
        }

        // Only the first parsed entry is returned; any other entries are discarded.
        return spotArrayList[0]
    }

    /**
     * Unlike the pinned counterpart, this launch gives no dispatcher and so runs on
     * viewModelScope's default context, which on Android is the main thread.
     */
    @Subscribe
    fun onActivityNonPinnedPostListViewModelEvent(activityNonPinnedPostListViewModelEvent: ActivityNonPinnedPostListViewModelEvent) {
        viewModelScope.launch {
            onActivityNonPinnedPostListViewModelEventInner(
                activityNonPinnedPostListViewModelEvent
            )
        }
    }

    /**
     * Removes from responseList, in place, every post whose id exactly matches a cached post,
     * taking at most one match per cached post. For example, response [A, B, C] and cached [B, D]
     * leave [A, C].
     */
    internal fun removeCachedFromResponse(
        responseList: MutableList<Post>,
        cachedList: MutableList<Post>,
    ) {
        // The size is recomputed for each cached post, because the previous pass may have
        // shortened responseList. The break after a remove keeps the loop index in range.
        for (post in cachedList) {
            val postId = post.id
            val mergedListSize =
                ObjectHelper.getSize(responseList)
            for (i in 0 until mergedListSize) {
                val responsePost =
                    responseList[i]
                if (ObjectHelper.isExactlySame(
                        postId, responsePost.id
                    )
                ) {
                    responseList.remove(responsePost)
                    break
                }
            }
        }
    }

    /**
     * Pinned list events are handled on the IO context, unlike the non-pinned handler above.
     */
    @Subscribe
    fun onActivityPinnedPostListViewModelEvent(activityPinnedPostListViewModelEvent: ActivityPinnedPostListViewModelEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            onActivityPinnedPostListViewModelEventInner(
                activityPinnedPostListViewModelEvent
            )
        }
    }

}
