/*
 * Keeps a spot's feed as two in-memory lists, unpinned posts and pinned (sticky) posts, and turns
 * server results and bus events into row updates and UI events. fetchFeedListThread builds a paged
 * FeedRequest, and the subclass's abstract fetch methods send it. Results come back through
 * onFetchPost and onFetchGroupStickyFeeds, which merge or replace pages and call the contract's
 * insert and update methods. Page counters, start-id lists and the loadingMore, isBooting and
 * isLoadedAll flags decide when another page may be asked for. The @Subscribe handlers change
 * posts in place, store them through activityPostsRepository on the IO context and refresh the row
 * by its index.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.garrivik.milestone.home.feedslist.annotations.PostViewTypes
import com.garrivik.milestone.models.request.IAttachmentState
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.feed.ActivityFeedRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.ActionGetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfo
import com.garrivik.milestone.events.ActionSetCallInfoFailed
import com.garrivik.milestone.events.CommentDeletedEvent
import com.garrivik.milestone.events.FeedsLastModifiedEvent
import com.garrivik.milestone.events.FetchPostByIdEvent
import com.garrivik.milestone.events.LikeCommentDisabledEvent
import com.garrivik.milestone.events.LikePostDetailEvent
import com.garrivik.milestone.events.LoaderTimeOutEvent
import com.garrivik.milestone.events.NudgeSelectedEvent
import com.garrivik.milestone.events.OnAppInForegroundReloadPost
import com.garrivik.milestone.events.OnGroupFeedRecentActivity
import com.garrivik.milestone.events.PinUnpinEvent
import com.garrivik.milestone.events.ReactPostDetailEvent
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.home.feedslist.base.BasePostListViewModelContract
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel
import com.garrivik.milestone.home.feedslist.report.ISpamReporter
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.home.feedslist.state_manager.PostListStateManager
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.LikesData
import com.garrivik.milestone.models.Poll
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.models.request.SortField
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateFailureEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.translate.models.PostWithIndexPair
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SubmitTask
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import java.util.Locale
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * currentSpotInfo supplies the id sent as _id and _channel on every feed request, and its
 * preferences choose the sort field. feedUtils does every post, comment and index lookup in the
 * two lists. bus carries the detail events posted after a like or react.
 */
abstract class BasePostListViewModel constructor(
    private val currentSpotInfo: Spot,
    private val feedService: IFeedService, internal val coroutineContextProvider: ICoroutineContextProvider,
    private val logger: SCLogsManager, private val bus: Bus, private val feedUtils: FeedUtils
) : BaseViewModel(), BasePostListViewModelContract {

    /**
     * The default Channel() is a rendezvous channel, so each send suspends until a collector takes
     * the event. sendBaseUIModelEvent launches every send in its own coroutine so that callers
     * never wait on the collector.
     */
    val baseUIModelSubscribeChannel = Channel<Any>()

    /**
     * Page index of the unpinned feed. doRefreshContent sets it to 0, and sendPaginationRequest
     * raises it by one before each pagination fetch.
     */
    private var currentPage: Int = 0

    /**
     * The sticky counterpart of currentPage. doRefreshContent resets it, and
     * sendStickyFeedsPaginationRequest raises it.
     */
    private var stickyFeedsCurrentPage: Int = 0

    /**
     * When this is null, reportSpam does nothing.
     */
    internal var iSpamReporter: ISpamReporter? = null
    protected fun getISpamReporter(): ISpamReporter? {
        return iSpamReporter
    }

    protected fun setISpamReporter(iSpamReporter: ISpamReporter?) {
        this.iSpamReporter = iSpamReporter
    }

    /**
     * The unpinned list also serves as the adapter's data. Besides real posts it can hold
     * placeholder Posts that carry only a postViewType, namely the empty-feed view and the
     * pagination loader. Any code that reads the last element has to allow for these.
     */
    var mUnPinnedPostList: MutableList<Post> = mutableListOf()
    /**
     * Sorted with sort() whenever pinPost moves a post into it, so the Comparable order of Post
     * decides where a newly pinned post appears.
     */
    var mPinnedPostList: MutableList<Post> = mutableListOf()
    /**
     * doRefreshContent appends each post that is still uploading. This class only adds to the
     * list.
     */
    protected var mUploadingFeeds: MutableList<Post> = mutableListOf()

    /**
     * reLoadFeeds sets this flag, and onFetchPost consumes it. While the update badge is shown, a
     * page-0 result replaces the list only when this flag is set, which means only after an
     * explicit reload.
     */
    private var toUpdateUI: Boolean = false

    /**
     * Mirrors whether the new-update badge is on. setShowingNewUpdateButton compares against it so
     * that it emits an event only on a change.
     */
    private var showingNewUpdateButton: Boolean = false

    /**
     * Prevents overlapping pagination requests. checkForLoadMore sets it. It is cleared when a
     * non-empty page arrives in onFetchPost and in onFetchPostResponse.
     */
    var loadingMore: Boolean = false

    /**
     * Set when a page after the first comes back empty. A later non-empty page clears it again.
     * While it is set, checkForLoadMore requests nothing.
     */
    var isLoadedAllPostsFromServer: Boolean = false

    /**
     * Cleared whenever a non-empty sticky page arrives, and it blocks loadNextStickyPosts while
     * set.
     */
    var isLoadedAllStickyPostsFromServer: Boolean = false

    protected var postListStateManager: PostListStateManager? = null

    /**
     * loadNextStickyPosts sets this guard before a sticky page request. This class only ever sets
     * it to true.
     */
    protected var isFetchingStickyPosts: Boolean = false

    /**
     * Start ids already used as sticky pagination cursors. The list is cleared when a page-0
     * sticky request is built.
     */
    private var stickyFeedIdList = mutableListOf<String>()

    /**
     * Start ids already used as unpinned pagination cursors. hasStartId checks this list so that
     * the same cursor is not sent twice, and a page-0 request clears it.
     */
    private var feedIdList = mutableListOf<String>()

    var needToShowUpdateButton: Boolean = false
    /**
     * Stays true until the first page result settles. While it is true, checkForLoadMore,
     * loadNextStickyPosts and resume do nothing.
     */
    var isBooting = true

    init {
        // Clears the stored refresh flag each time one of these view models is built.
        PreferenceManager.setRefresh(false)
    }

    /**
     * Destroys the state manager and then drops the reference, so later calls through
     * postListStateManager?. are skipped.
     */
    fun clearStateManagers() {
        postListStateManager?.destroyInstance()
        postListStateManager = null
    }

    @ExcludeGenerated
    fun sendBaseUIModelEvent(event: Any) {
        // Each event goes out from a separate IO coroutine. Two events sent back to back are
        // therefore not ordered by this method.
        viewModelScope.launch(coroutineContextProvider.io) {
            baseUIModelSubscribeChannel.send(event)
        }
    }

    @ExcludeGenerated
    open fun isShowingNewUpdateButton(): Boolean {
        return showingNewUpdateButton
    }

    @ExcludeGenerated
    override fun setShowNewUpdateButton(showNewUpdateButton: Boolean) {
        showingNewUpdateButton = showNewUpdateButton
    }

    @ExcludeGenerated
    open fun setShowingNewUpdateButton(
        newUpdateState: Boolean,
        isFromFetchLastModifiedEvent: Boolean
    ) {
        // Returning when the state is unchanged keeps a repeated call from sending a second show
        // or hide event to the UI.
        if (isShowingNewUpdateButton() == newUpdateState) {
            return
        }
        // The field is updated before the event is sent, so a call that arrives in the meantime
        // sees the new state and returns early.
        showingNewUpdateButton = newUpdateState
        if (newUpdateState) {
            // isFromFetchLastModifiedEvent goes into the ShowUpdateBadge event. It is true only
            // from onFeedsLastModifiedDate and false for manual calls such as showUpdateBadge.
            sendBaseUIModelEvent(BasePostListUISealedModel.ShowUpdateBadge(isFromFetchLastModifiedEvent))
        } else {
            sendBaseUIModelEvent(BasePostListUISealedModel.HideUpdateBadge)
        }
    }

    /**
     * Checks if view is attached
     *
     * @return true if view is attached
     */
    override fun isAttached(): Boolean {
        return viewModelAttached
    }

    /**
     * Checks if view is subscribed
     *
     * @return true if view is subscribed
     */
    override fun isSubscribed(): Boolean {
        return viewModelSubscribed
    }

    /**
     * Checks for items to load more
     *
     * @param lastFirstVisibleItem the last first visible card item
     */
    override fun checkForLoadMore(lastFirstVisibleItem: Int) {
        // A page is asked for only when the list holds at least a full page of 20, the user has
        // reached the last item, and no other load is running. The current last id must not have
        // been used already, and booting must be over. Example: 20 posts with the last visible
        // index at 19 passes, because 19 >= 20 - 1.
        if (ObjectHelper.getSize(mUnPinnedPostList) >= 20 &&
            lastFirstVisibleItem >= mUnPinnedPostList.size - 1 &&
            !isLoadedAllPostsFromServer && !loadingMore && !hasStartId(getFeedIdList()) && !isBooting
        ) {
            // The flag is set before the request so that the next scroll callback fails the check
            // above.
            loadingMore = true
            sendPaginationRequest()
            // The loader row is appended after the request. getStartId skips the loader, so the
            // cursor it gives stays the last real post.
            checkWhetherToShowPaginationProgressBar()
        }
    }

    /**
     * Reports spam
     *
     * @param type the type of spam reported
     */
    override fun reportSpam(type: String) {
        iSpamReporter?.reportSpam(type)
    }

    /**
     * New update button click
     */
    override fun onNewUpdateClick() {
        reLoadFeeds()
    }

    /**
     * Reload feeds on swipe to refresh event
     */
    override fun onSwipeToRefresh() {
        reLoadFeeds()
    }

    /**
     * Shows empty view
     */
    override fun showNoFeedsView() {
        // After the list is cleared, showView adds a single SPOT_FEEDS_EMPTY_VIEW placeholder.
        // hasFeedsUpdates and removeNoFeedsView recognise that one-item state.
        mUnPinnedPostList.clear()
        showView(PostViewTypes.SPOT_FEEDS_EMPTY_VIEW, mUnPinnedPostList)
    }

    /**
     * Show no internet connection view
     */
    override fun showNoInternetView() {
        // A fresh list is passed in, so mUnPinnedPostList keeps its contents and only the adapter
        // data sent to the view holds the no-internet placeholder.
        showView(PostViewTypes.SPOT_NO_INTERNET_VIEW, mutableListOf())
    }

    /**
     * Refreshes content of recycler view
     */
    override fun doRefreshContent() {
        // Both counters go back to 0. fetchFeedListThread treats page 0 as a fresh start: it
        // clears the matching start-id list and sends no startId.
        currentPage = 0
        stickyFeedsCurrentPage = 0
        setShowingNewUpdateButton(false, false)
        val feedsList: List<Post> = getNonPinnedPostList()
        if (feedsList.isNotEmpty()) {
            // Posts still uploading are collected from the current list before the refetch. The
            // page-0 result may replace that list.
            for (post in feedsList) {
                if (post != null && post.isUploading) {
                    mUploadingFeeds.add(post)
                }
            }
        }
        logger.logDebug("refreshing content with page $currentPage")
        logger.logDebug("refreshing sticky content with page $stickyFeedsCurrentPage")
        fetchFeedListForPage(currentPage)
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, such as the main thread. The sticky fetch starts one second after
        // the unpinned fetch.
        val handler = Handler()
        handler.postDelayed({
            fetchStickyFeedListForPage(stickyFeedsCurrentPage)
        }, 1000)
    }

    /**
     * Show new update on RecyclerView
     */
    override fun showUpdateBadge() {
        setShowingNewUpdateButton(true, false)
    }

    @ExcludeGenerated
    override fun likePost(like: NewLike?, isLiked: Boolean) {
        // The post is looked up first in the unpinned list and then in the pinned one. index is
        // its position in whichever list held it, or -1 when neither did.
        if (like?._post != null) {
            var updatePost: Post? = feedUtils.getPostFromList(mUnPinnedPostList, like._post.id)
            var index: Int
            if (updatePost != null) {
                index = feedUtils.getPostIndexFromList(mUnPinnedPostList, updatePost.id)
            } else {
                updatePost = feedUtils.getPostFromList(mPinnedPostList, like._post.id)
                if (updatePost != null) {
                    index = feedUtils.getPostIndexFromList(mPinnedPostList, updatePost.id)
                } else {
                    logger.logWarn("update post is null")
                    index = -1
                }
            }

            if (updatePost != null) {
                val reactionsList: MutableList<LikesData> = updatePost.reactionsList
                // The reaction count is taken from the server's copy of the post and is not
                // counted locally.
                updatePost.reactionsCount = like._post.reactionsCount

                if (!isLiked) {
                    // On an unlike, only the first reaction whose userId matches like._user,
                    // ignoring case, is removed.
                    for (i in 0 until reactionsList.size) {
                        if (reactionsList[i].userId.equals(like._user, true)) {
                            reactionsList.removeAt(i)
                            break
                        }
                    }
                } else {
                    // On a like, the method returns at once if this user already has a reaction.
                    // Nothing is then stored, no row is refreshed and no bus event is posted.
                    for (reaction in reactionsList) {
                        if (reaction.spotUser!!.id.equals(like.userDetails.id, true)) {
                            return
                        }
                    }
                    // The reaction record is built from the NewLike payload, with a SpotUser
                    // holding the liker's id, email, name and profile image.
                    val likesData = LikesData()
                    likesData.id = like._id
                    likesData.spotId = like._channel
                    likesData.postId = like._post.id
                    likesData.userId = like._user
                    likesData.createdAt = like.createdAt
                    likesData.modifiedAt = like.modifiedAt
                    val userData = SpotUser()
                    userData.id = like.userDetails.id
                    userData.email = like.userDetails.email
                    userData.username = like.userDetails.name
                    userData._profileImg = like.userDetails.profileImage
                    likesData.spotUser = userData
                    // The new reaction goes in at the front, so the newest liker is listed first.
                    reactionsList.add(0, likesData)
                }
                updatePost.reactionsList = reactionsList
                // The database write runs on the IO context. The row update below does not wait
                // for it.
                viewModelScope.launch(coroutineContextProvider.io) {
                    activityPostsRepository.storePostInDb(updatePost)
                }

                // isPinned picks the updater for the list the post came from, and index was
                // computed in that same list.
                if (updatePost.isPinned) {
                    updateStickyPostsContentAtIndex(
                        index,
                        "LIKE_POST"
                    )
                } else {
                    updateContentAtIndex(
                        index,
                        "LIKE_POST"
                    )
                }
                // OnGroupFeedRecentActivity and LikePostDetailEvent let other subscribers mirror
                // the change.
                bus.post(OnGroupFeedRecentActivity(updatePost, false))
                bus.post(LikePostDetailEvent(like, updatePost, isLiked))
            }
        }
    }

    @ExcludeGenerated
    override fun reactPost(react: NewLike?, isReacted: Boolean) {
        // Follows the same path as likePost: look up the post, adjust the count and the reaction
        // list, store it, refresh the row and post the bus events. It ends with
        // ReactPostDetailEvent, and its row update also uses the "LIKE_POST" tag.
        if (react?._post != null) {
            var updatePost: Post? = feedUtils.getPostFromList(mUnPinnedPostList, react._post.id)

            var index: Int
            if (updatePost != null) {
                index = feedUtils.getPostIndexFromList(mUnPinnedPostList, updatePost.id)
            } else {
                updatePost = feedUtils.getPostFromList(mPinnedPostList, react._post.id)
                if (updatePost != null) {
                    index = feedUtils.getPostIndexFromList(mPinnedPostList, updatePost.id)
                } else {
                    logger.logWarn("update post is null")
                    index = -1
                }
            }

            if (updatePost != null) {
                val reactionsList: MutableList<LikesData> = updatePost.reactionsList
                //Set the updated react count
                updatePost.reactionsCount = react._post.reactionsCount

                // On an un-react, the first reaction whose userId matches react._user, ignoring
                // case, is dropped.
                if (!isReacted) {
                    for (i in 0 until reactionsList.size) {
                        if (reactionsList[i].userId.equals(react._user, true)) {
                            reactionsList.removeAt(i)
                            break
                        }
                    }
                    updatePost.reactionsList = reactionsList
                } else {
                    // A repeated react by the same user ends the method here without storing or
                    // refreshing anything.
                    for (reaction in reactionsList) {
                        if (reaction.spotUser!!.id.equals(react.userDetails.id, true)) {
                            return
                        }
                    }
                    val likesData = LikesData()
                    likesData.id = react._id
                    likesData.spotId = react._channel
                    likesData.postId = react._post.id
                    likesData.userId = react._user
                    likesData.createdAt = react.createdAt
                    likesData.modifiedAt = react.modifiedAt
                    val userData = SpotUser()
                    userData.id = react.userDetails.id
                    userData.email = react.userDetails.email
                    userData.username = react.userDetails.name
                    userData._profileImg = react.userDetails.profileImage
                    likesData.spotUser = userData
                    reactionsList.add(0, likesData)
                    updatePost.reactionsList = reactionsList
                }

                viewModelScope.launch(coroutineContextProvider.io) {
                    activityPostsRepository.storePostInDb(updatePost)
                }

                // The row refresh is routed by isPinned. index belongs to the list in which the
                // post was found.
                if (updatePost.isPinned) {
                    updateStickyPostsContentAtIndex(
                        index,
                        "LIKE_POST"
                    )
                } else {
                    updateContentAtIndex(
                        index,
                        "LIKE_POST"
                    )
                }
                bus.post(OnGroupFeedRecentActivity(updatePost, false))
                bus.post(ReactPostDetailEvent(react, updatePost, isReacted))
            } else {
                logger.logWarn("update post is null")
            }
        }
    }

    /**
     * Pins or unpins a post
     *
     * @param pinUnpinEvent Event with info if pin or unpin event
     *
     * Synchronized: the answers to a request sent twice from the offline queue arrive on two
     * threads, and both moving the post at once broke the list's size.
     */
    @Synchronized
    override fun pinPost(pinUnpinEvent: PinUnpinEvent) {
        // A non-null post marks a successful server answer that moves the post between the lists.
        // A null post together with postId, path and error marks a failed request whose local
        // change is rolled back.
        val post = pinUnpinEvent.post
        if (post != null) {
            //Case: Pin Post
            if (post.isPinned && ObjectHelper.isExactlySame(pinUnpinEvent.path, "/post/pin")) {
                // A pin only applies to a post that is currently in the unpinned list. If it is
                // already in the pinned list, the method just logs a warning.
                val updatePost = feedUtils.getPostFromList(mUnPinnedPostList, post.id)
                if (updatePost != null) {
                    updatePost.isPinned = true
                    viewModelScope.launch(coroutineContextProvider.io) {
                        activityPostsRepository.storePostInDb(updatePost)
                    }
                    //Pinned Success
                    if (post.isPinned) {
                        // The index is taken before the removal, so the view is told which row
                        // disappeared.
                        val index: Int = feedUtils.getIndexOfPostFromList(mUnPinnedPostList, post.id)
                        mUnPinnedPostList.remove(updatePost)
                        updateContentAtIndex(index, "REMOVE")
                        //Insert the pinned post at Sticky Posts list and update on View
                        mPinnedPostList.add(updatePost)
                        // After sort(), the post's position comes from the Comparable order of
                        // Post. That index is the insertion point given to the sticky view,
                        // together with userPin.
                        mPinnedPostList.sort()
                        val pinnedPostIndex: Int = mPinnedPostList.indexOf(updatePost)
                        insertStickyPostsContentAtIndex(pinnedPostIndex, pinUnpinEvent.userPin)
                    }
                } else {
                    logger.logWarn("update post is null")
                }
            }
            //Case: Unpin Post
            else if (!post.isPinned && ObjectHelper.isExactlySame(pinUnpinEvent.path, "/post/unpin")) {
                // The unpin case mirrors the pin case. The post must be in the pinned list, it is
                // removed there, and it is inserted into the unpinned list at its sorted position.
                val updatePost = feedUtils.getPostFromList(mPinnedPostList, post.id)
                if (updatePost != null) {
                    updatePost.isPinned = false
                    viewModelScope.launch(coroutineContextProvider.io) {
                        activityPostsRepository.storePostInDb(updatePost)
                    }
                    //Remove the unpinned post from Sticky Posts list and notify view
                    val index: Int =
                        feedUtils.getIndexOfPostFromList(mPinnedPostList, post.id)
                    mPinnedPostList.remove(updatePost)
                    updateStickyPostsContentAtIndex(index, "REMOVE")
                    //Insert the Unpin post to Original Posts list and show on View
                    mUnPinnedPostList.add(updatePost)
                    mUnPinnedPostList.sort()
                    val orgPostIndex: Int = mUnPinnedPostList.indexOf(updatePost)
                    insertContentAtIndex(orgPostIndex, pinUnpinEvent.userPin)
                } else {
                    logger.logWarn("update post is null")
                }
            }
        } else if (pinUnpinEvent.postId != null && pinUnpinEvent.path != null && pinUnpinEvent.error != null) {
            // A failed pin leaves the post in the unpinned list. The flag is set back to false,
            // the row is refreshed, the post is stored, and the server's error text is shown.
            if (ObjectHelper.isExactlySame(pinUnpinEvent.path, "/post/pin")) {
            val updatePost = feedUtils.getPostFromList(mUnPinnedPostList, pinUnpinEvent.postId)
            if (updatePost != null) {
                updatePost.isPinned = false
                //Show the Un-pinned post in Original Posts list and on View
                updateContentAtIndex(
                    feedUtils.getPostIndexFromList(
                        mUnPinnedPostList,
                        updatePost.id
                    ), "PIN_POST"
                )
                    viewModelScope.launch(coroutineContextProvider.io) {
                        activityPostsRepository.storePostInDb(updatePost)
                    }
                //Show the error message
                sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessage(pinUnpinEvent.error))
            } else logger.logWarn("update post is null")
            } else if (ObjectHelper.isExactlySame(pinUnpinEvent.path, "/post/unpin")) {
                // A failed unpin leaves the post in the pinned list. The flag is set back to true
                // and the sticky row is refreshed before the error is shown.
                val updatePost = feedUtils.getPostFromList(mPinnedPostList, pinUnpinEvent.postId)
                if (updatePost != null) {
                    updatePost.isPinned = true
                    //Show the pinned post again in Sticky Posts list and on View
                    updateStickyPostsContentAtIndex(
                        feedUtils.getPostIndexFromList(
                            mPinnedPostList,
                            updatePost.id
                        ), "PIN_POST"
                    )
                    viewModelScope.launch(coroutineContextProvider.io) {
                        activityPostsRepository.storePostInDb(updatePost)
                    }
                    //Show the error message
                    sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessage(pinUnpinEvent.error))
                } else logger.logWarn("update post is null")

            } else {
                logger.logWarn("Invalid Path for PinUnpin Event")
            }
        }
    }

    /**
     * Update the react information of Comment
     *
     * @param like The react Data
     * @param isLiked The flag for User Reacted or Un-Reacted
     */
    @ExcludeGenerated
    override fun reactComment(like: NewLike?, isLiked: Boolean) {
        // The post that owns the comment is searched for in the unpinned list first and in the
        // pinned list only if that search fails.
        if (like?._comment != null) {
            val updatePost = feedUtils.getPostFromList(mUnPinnedPostList, like._comment.postId)
            if (updatePost != null) {
                // A comment that is not among the post's loaded comments is left untouched.
                val updateComment = feedUtils
                    .getCommentFromList(updatePost.comments, like._comment.id)
                updateComment?.reactionsCount = like._comment.reactionsCount
                // userReacted is changed only for a react by the current user. For reacts by
                // anyone else, only reactionsCount changes.
                if (isLiked && ObjectHelper.isSame(like._user, currentUserId)) {
                    updateComment?.userReacted = true
                }
                viewModelScope.launch(coroutineContextProvider.io) {
                    activityPostsRepository.storePostInDb(updatePost!!)
                }
                val index: Int = feedUtils.getPostIndexFromList(mUnPinnedPostList, updatePost.id)
                updateContentAtIndex(index, "COMMENT_LIKE")
                bus.post(ReactPostDetailEvent(like, updatePost, isLiked))
            } else {
                // The pinned fallback does the same update but refreshes the row through the
                // sticky updater.
                val updatePinnedPost =
                    feedUtils.getPostFromList(mPinnedPostList, like._comment.postId)
                if (updatePinnedPost != null) {
                    val updateComment = feedUtils
                        .getCommentFromList(updatePinnedPost.comments, like._comment.id)
                    updateComment?.reactionsCount = like._comment.reactionsCount
                    if (isLiked && ObjectHelper.isSame(like._user, currentUserId)) {
                        updateComment?.userReacted = true
                    }
                    viewModelScope.launch(coroutineContextProvider.io) {
                        activityPostsRepository.storePostInDb(updatePinnedPost)
                    }
                    val index: Int = feedUtils.getPostIndexFromList(
                        mPinnedPostList,
                        updatePinnedPost.id
                    )
                    updateStickyPostsContentAtIndex(index, "COMMENT_LIKE")
                    bus.post(ReactPostDetailEvent(like, updatePinnedPost, isLiked))
                } else {
                    logger.logWarn("update post is null")
                }
            }
        }
    }

    /**
     * Called when a post fetch answers. It clears the pagination guard, stops the loader timer,
     * drops the trailing loader item and shows the list again.
     */
    override fun onFetchPostResponse() {
        loadingMore = false
        sendBaseUIModelEvent(BasePostListUISealedModel.StopTimer)
        // This only removes the loader item from the list, and no row update is issued for it
        // here.
        removePaginationProgressBar()
        sendBaseUIModelEvent(BasePostListUISealedModel.ToggleRecyclerView(true))
    }

    override fun isPostListEmpty(postList: List<Post>) {
        if (postList.isEmpty()) {
            showNoFeedsView()
        }
    }

    @Subscribe
    override fun loaderTimeout(loaderTimeOutEvent: LoaderTimeOutEvent) {
        // The no-internet view replaces the screen only when nothing has loaded. With posts
        // present, only the timer stops.
        sendBaseUIModelEvent(BasePostListUISealedModel.StopTimer)
        if (mUnPinnedPostList.isEmpty()) {
            showNoInternetView()
        }
    }

    /**
     * Reloads all feeds or posts
     */
    fun reLoadFeeds() {
        // toUpdateUI is set first, so onFetchPost accepts the page-0 result even while the update
        // badge is shown.
        toUpdateUI = true
        sendBaseUIModelEvent(BasePostListUISealedModel.ToggleSwipeRefreshProgressBar(true))
        doRefreshContent()
        // When there is no connection, the spinner is turned off at once. Otherwise it stays on
        // after this call.
        if (!networkUtils.isNetworkConnected) {
            sendBaseUIModelEvent(BasePostListUISealedModel.ToggleSwipeRefreshProgressBar(false))
        }
    }

    /**
     * Get instance of [NetworkUtils].
     *
     * @return the core instance of [NetworkUtils]
     */
    val networkUtils: NetworkUtils
        /**
         * This is read through NetworkUtils.getInstance() on every access.
         */
        @ExcludeGenerated
        get() = NetworkUtils.getInstance()

    override fun startAnimation() {
        showNoFeedsView()
    }

    /**
     * Shows a view based on view type mentioned
     *
     * @param viewType New Empty View type
     * @param postList Post list adapter
     */
    private fun showView(viewType: Int, postList: MutableList<Post>) {
        // A placeholder Post carries only a postViewType. The adapter data ends with this
        // placeholder.
        val newPost = Post()
        newPost.postViewType = viewType
        postList.add(newPost)
        sendBaseUIModelEvent(BasePostListUISealedModel.NotifyDataOnAdapterFromBgThread(postList))
    }

    /**
     * Checks if feedIdList has startId
     *
     * @param feedIdList the feed id list to check for startId value
     */
    open fun hasStartId(feedIdList: MutableList<String>): Boolean {
        // This returns true when the current start id is already in the list, ignoring case.
        // Example: with ["a","b"] and a last post id of "B", it returns true and checkForLoadMore
        // asks for nothing, because that cursor was already requested.
        if (ObjectHelper.isEmpty(feedIdList)) {
            return false
        }
        val startId = getStartId()
        if (feedIdList.isNotEmpty() && startId != null) {
            feedIdList.forEachIndexed { index, id ->
                if (id.equals(startId, true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Adds startId to startidList
     *
     * @param startId the startId of the feed
     */
    open fun addStartIdToFeedIdList(startId: String) {
        // Records a cursor so that hasStartId refuses to send it again.
        getFeedIdList().add(startId)
    }

    @ExcludeGenerated
    open fun getFeedIdList(): MutableList<String> {
        return feedIdList
    }

    open fun setFeedIdList(feedIdList: MutableList<String>) {
        this.feedIdList = feedIdList
    }

    /**
     * Gets startId of last feed element in adapter
     *
     * @return the string for start id
     */
    open fun getStartId(): String? {
        var startId: String? = null
        if (mUnPinnedPostList.size > 0) {
            // The trailing loader is skipped, so the cursor is the last real post. Example: [p1,
            // p2, loader] gives p2.id, and [p1] gives p1.id. A list holding only the loader gives
            // the loader's id, because the skip needs at least two items.
            startId = if (mUnPinnedPostList[mUnPinnedPostList.size - 1].postViewType == PostViewTypes.SPOT_PROGRESS_LOADER_VIEW
                && mUnPinnedPostList.size > 1
            ) {
                // Skip the pagination loader item
                mUnPinnedPostList[mUnPinnedPostList.size - 2].id
            } else {
                mUnPinnedPostList[mUnPinnedPostList.size - 1].id
            }
        }
        return startId
    }

    /**
     * Sends a pagination request
     */
    open fun sendPaginationRequest() {
        // The page number rises first, and the cursor for this page is recorded before the fetch.
        // If the next result leaves the same post at the end, hasStartId stops further pagination.
        currentPage++
        val startId = getStartId()
        if (startId != null && startId.isNotEmpty()) addStartIdToFeedIdList(startId)
        logger.logInfo("FeedsList request from pagination")
        fetchFeedListForPage(currentPage)
    }

    /**
     * Get request parameters for api call
     *
     * @param currentPage the page number of pagination
     * @return the feed request for api call
     */
    @ExcludeGenerated
    open fun fetchFeedListThread(currentPage: Int, isStickyFeedsRequest: Boolean): FeedRequest? {
        // Returns null when there is no signed-in user id. Both fetch paths then send no request.
        val request: FeedRequest? = FeedRequest()
        if (ObjectHelper.isNotEmpty(currentUserId)) {
            request?._user = currentUserId
            request?._id = currentSpotInfo.id
            request?._channel = currentSpotInfo.id
            val options = FeedOptionRequest()
            // The page size of 20 is the same value that checkForLoadMore and loadNextStickyPosts
            // use as the full-page threshold.
            options.setPageSize(20)
            options.setPageNumber(currentPage)
            // Page 0 is a fresh load, so the start-id list for this kind of request is emptied.
            // Old cursors then no longer block pagination.
            if (currentPage == 0) {
                if (isStickyFeedsRequest) {
                    stickyFeedIdList.clear()
                } else {
                    feedIdList.clear()
                }
            }

            // Adds start id for pagination
            val startId =
                if (isStickyFeedsRequest) getStickyFeedsStartId() else getStartId()
            // A startId is sent only for later pages. Example: on page 2 with a last post id of
            // "x9", the request carries startId "x9", while page 0 carries none.
            if (currentPage != 0 && startId != null && startId.isNotEmpty()) {
                options.setStartId(startId)
            }
            // Each post in the page comes back with at most one comment and three likes, plus view
            // data.
            val commentRequest = CommentOptionRequest()
            commentRequest.setPageSize(1)
            commentRequest.setPageNumber(0)
            val likeRequest = LikeOptionRequest()
            likeRequest.setPageSize(3)
            likeRequest.setPageNumber(0)
            options.setCommentsOptions(commentRequest)
            options.setLikesOptions(likeRequest)
            options.setViewsOptions(true)
            val sortField = SortField()
            // The sort is newest modifiedAt first, unless the spot preference is "RECENT", which
            // sorts newest createdAt first. A missing spot, missing preferences, an empty order or
            // "UPDATED" all give modifiedAt -1. Any other value sets neither field.
            if (ObjectHelper.isEmpty(
                    currentSpotInfo
                ) || ObjectHelper.isEmpty(currentSpotInfo.preferences)
            ) {
                sortField.modifiedAt = -1
            }
            else if (ObjectHelper.isEmpty(currentSpotInfo.preferences!!.postSortingOrder)) {
                sortField.modifiedAt = -1
            } else if (ObjectHelper.isSame(
                    currentSpotInfo.preferences!!.postSortingOrder,
                    "UPDATED"
                )
            ) {
                sortField.modifiedAt = -1
            } else if (ObjectHelper.isSame(
                    currentSpotInfo.preferences!!.postSortingOrder,
                    "RECENT"
                )
            ) {
                sortField.createdAt = -1
            }
            options.setSortField(sortField)
            request?.setOptions(options)
            request?._channel = currentSpotInfo.id
        } else {
            return null
        }
        return request
    }

    /**
     * Fetches Activity Posts for a page
     *
     * @param currentPage the page to be fetched from server
     */
    override fun fetchFeedListForPage(currentPage: Int) {
        // For page 0, the spot's reload flag is cleared and the badge is hidden on the calling
        // thread before the asynchronous work starts.
        if (currentPage == 0) {
            PreferenceManager.saveReloadSocialFeed(currentSpotInfo.id, false)
            setShowingNewUpdateButton(false, false)
        }
        viewModelScope.launch(coroutineContextProvider.io) {
            // The request is built on the IO context, and the subclass's fetchNonPinnedPostList is
            // called only when a request exists.
            val request: FeedRequest? = fetchFeedListThread(currentPage, false)
            if (ObjectHelper.isNotEmpty(request)) {
                fetchNonPinnedPostList(request!!)
            }
        }
    }

    /**
     * Checks if server has new updates
     *
     * @param groupId the id of the group, if applicable
     */
    override fun checkForNewUpdates(groupId: String?) {
        // This builds a lighter request with no paging, comment or like options. It carries the
        // same sort choice as fetchFeedListThread, plus _group when a group id is given, and it is
        // handed to the subclass's fetchLastModifiedDate.
        viewModelScope.launch(coroutineContextProvider.io) {
            val request = FeedRequest()
            request._id = currentSpotInfo.id
            request._user = currentUserId
            request._channel = currentSpotInfo.id
            if (groupId != null) {
                request._group = groupId
            }
            val options = FeedOptionRequest()
            val sortField = SortField()
            if (ObjectHelper.isEmpty(
                    currentSpotInfo
                ) || ObjectHelper.isEmpty(currentSpotInfo.preferences)
            ) {
                sortField.modifiedAt = -1
            }
            else if (ObjectHelper.isEmpty(currentSpotInfo.preferences!!.postSortingOrder)) {
                sortField.modifiedAt = -1
            } else if (ObjectHelper.isSame(
                    currentSpotInfo.preferences!!.postSortingOrder,
                    "UPDATED"
                )
            ) {
                sortField.modifiedAt = -1
            } else if (ObjectHelper.isSame(
                    currentSpotInfo.preferences!!.postSortingOrder,
                    "RECENT"
                )
            ) {
                sortField.createdAt = -1
            }
            options.setSortField(sortField)
            request.setOptions(options)
            fetchLastModifiedDate(request)
        }
    }

    /***
     * After fetching last modified date from server, compares new feeds available
     * or not
     *
     * @param feedsLastModifiedEvent contains server lastModifiedDate for feeds list
     */
    open fun onFeedsLastModifiedDate(feedsLastModifiedEvent: FeedsLastModifiedEvent) {
        // This runs one second later on the main looper. removeCallbacksAndMessages(null) then
        // empties this handler's own queue, which holds nothing else.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            setShowingNewUpdateButton(
                hasFeedsUpdates(
                    feedsLastModifiedEvent.serverLastModifiedDate,
                    feedsLastModifiedEvent.spotId
                ), true
            )
            handler.removeCallbacksAndMessages(null)
        }, 1000)
    }

    protected open fun onUploadCancelled(postId: String?) {
        // postId must not be null, or the !! throws. A post that is not in the list makes this
        // return without changes.
        val index: Int = feedUtils.getIndexOfPostFromList(mUnPinnedPostList, postId!!)
        if (index == -1) return
        // The view is told to remove the row before the item leaves the list. The loop returns
        // right after removeAt, so iteration never continues over the changed list.
        updateContentAtIndex(index, "REMOVE")
        if (mUnPinnedPostList.size > 0) {
            mUnPinnedPostList.forEachIndexed { itemIndex, id ->
                if (id.id.equals(postId, true)) {
                    mUnPinnedPostList.removeAt(itemIndex)
                    return
                }
            }
        }
    }

    @ExcludeGenerated
    protected open fun onAttachmentScanStatusUpdate(
        postId: String?,
        attachmentId: String,
        fileState: Int,
        thumbnailFileState: Int,
        url: String,
        snapshotUrl: String
    ) {
        // Only the unpinned list is searched. The matching attachment's states and URLs are
        // changed in place, and this method neither stores the post nor refreshes its row.
        if (!ObjectHelper.isEmpty(mUnPinnedPostList)) {
            var post: Post? = null
            for (item in mUnPinnedPostList) {
                if (item.id == postId) {
                    post = item
                    break
                }
            }
            // If either the file or its thumbnail failed the scan, the whole post is flagged for
            // review, even when no attachment matches attachmentId.
            if (fileState == IAttachmentState.IS_SCANNED_FAILED || thumbnailFileState == IAttachmentState.IS_SCANNED_FAILED) {
                post?.isForReview = true
            }
            var attachment: Attachment? = null
            val attachments = post?.attachments
            if (attachments != null) {
                for (attachmentItem in attachments) {
                    if (attachmentItem.id == attachmentId) {
                        attachment = attachmentItem
                        break
                    }
                }
            }

            attachment?.fileState = fileState
            attachment?.thumbnailFileState = thumbnailFileState
            attachment?.attachmentUrl = url
            attachment?.snapshotUrl = snapshotUrl
        }
    }

    /**
     * Tells whether the server has new feeds or not
     *
     * @return true if new feeds data is available at server
     */
    @ExcludeGenerated
    private fun hasFeedsUpdates(serverModifiedDate: String, spotId: String): Boolean {

        //Save the server date when no posts are shown
        if (ObjectHelper.isEmpty(mUnPinnedPostList) ||
            mUnPinnedPostList.size == 1 && PostViewTypes.SPOT_FEEDS_EMPTY_VIEW == mUnPinnedPostList.get(
                0
            ).postViewType
        ) {
            PreferenceManager.setLastModifiedDate(serverModifiedDate, spotId)
        }
        val localModifiedDate: String? = PreferenceManager.getLastModifiedDate(spotId)
        logger.logDebug("Local modified date: $localModifiedDate")
        logger.logDebug("Server modified date: $serverModifiedDate")
        // With no local date, a full page-0 reload starts and no badge is shown.
        if (localModifiedDate == null) {
            fetchFeedListForPage(0)
            return false
        }
        // The badge is shown when DateTimeUtils finds the server date after the local one.
        return DateTimeUtils.getInstance()
            .datesAfter(serverModifiedDate, localModifiedDate)
    }

    private fun checkWhetherToShowPaginationProgressBar() {
        // The loader is appended only when the list has items and does not already end with a
        // loader, so at most one loader sits at the end.
        if (mUnPinnedPostList.isNotEmpty() && !isPaginationProgressBarVisible()) {
            val paginationLoaderPost = Post()
            paginationLoaderPost.postViewType = PostViewTypes.SPOT_PROGRESS_LOADER_VIEW
            mUnPinnedPostList.add(paginationLoaderPost)
            insertContentAtIndex(mUnPinnedPostList.size - 1, false)
        }
    }

    /**
     * Checks is pagination loader is already visible or not
     *
     * @return true if loader is already visible
     * false if loader is not visible
     */
    private fun isPaginationProgressBarVisible(): Boolean {
        // Only the last item is checked, because checkWhetherToShowPaginationProgressBar only ever
        // appends the loader at the end.
        if (mUnPinnedPostList.isEmpty()) {
            return false
        }
        val lastPostIndex = mUnPinnedPostList.size - 1
        return mUnPinnedPostList[lastPostIndex].postViewType == PostViewTypes.SPOT_PROGRESS_LOADER_VIEW
    }

    private fun removePaginationProgressBar() {
        // Only a trailing loader is removed. Any other last item is left alone.
        if (mUnPinnedPostList.isNotEmpty()) {
            val lastPostIndex = mUnPinnedPostList.size - 1
            if (mUnPinnedPostList[lastPostIndex].postViewType == PostViewTypes.SPOT_PROGRESS_LOADER_VIEW) {
                mUnPinnedPostList.removeAt(lastPostIndex)
            }
        }
    }

    /**
     * Callback to be called after feeds are fetched from server
     * @param postListFromServer list of posts from server
     * @param pageNumber current page
     */
    @ExcludeGenerated
    open fun onFetchPost(
        postListFromServer: MutableList<Post>,
        pageNumber: Int,
        isFromGroup: Boolean
    ) {
        if (postListFromServer.isNotEmpty()) {
            // Any non-empty page clears the end-of-feed flag and the pagination guard.
            isLoadedAllPostsFromServer = false
            SubmitTask(postListFromServer).execute()
            loadingMore = false
            logger.logInfo("currentPage $currentPage, isNotificationVisible ${isShowingNewUpdateButton()}")
            if (pageNumber == 0) {
                // On page 0, the saved last-modified date is taken from the first post of the
                // result.
                updateLastModifiedDateFromServerResponse(postListFromServer, isFromGroup)
                // While the badge is shown, a page-0 result is ignored unless a reload set
                // toUpdateUI. That flag is then consumed, and the list is replaced only if its
                // contents changed.
                if (isShowingNewUpdateButton()) {
                    if (!toUpdateUI) {
                        return
                    }
                    toUpdateUI = false
                    // The two containsAll checks compare the lists as sets through Post equality.
                    // The same posts in a different order count as unchanged and cause no replace.
                    if (mUnPinnedPostList.containsAll(postListFromServer) &&
                        postListFromServer.containsAll(mUnPinnedPostList)
                    ) {
                        return
                    }
                    mUnPinnedPostList.clear()
                    mUnPinnedPostList.addAll(postListFromServer)
                    insertContent()
                } else {
                    // Replace the list only if the posts changed
                    if (!mUnPinnedPostList.containsAll(postListFromServer) ||
                        !postListFromServer.containsAll(mUnPinnedPostList)
                    ) {
                        mUnPinnedPostList.clear()
                        mUnPinnedPostList.addAll(postListFromServer)
                        insertContent()
                    } else {
                          // An unchanged first page also ends booting, because this branch returns
                          // nothing and falls through to the check below.
                          if (isBooting) isBooting = false
                      }
                }
            } else {
                // Later pages are appended, and the view is told that the rows from the old size
                // onward are new. Example: 20 existing rows and 20 new ones insert from index 20.
                val existingSize: Int = mUnPinnedPostList.size
                mUnPinnedPostList.addAll(postListFromServer)
                insertContentAtIndex(existingSize, false)
            }
            // Any non-empty page ends booting here, which opens pagination in checkForLoadMore.
            if (isBooting || pageNumber >= 1) {
                isBooting = false
            }
        } else {
            // Only an empty later page marks the feed as fully loaded. An empty page 0 leaves the
            // flag as it was and shows the empty view when the list holds nothing.
            if (pageNumber > 0) {
                isLoadedAllPostsFromServer = true
            }
            updateContentAtIndex(mUnPinnedPostList.size, "REMOVE")
            isPostListEmpty(mUnPinnedPostList)
        }
    }

    /**
     * Update the saved last Modified Date Preference for the incoming posts of current spot
     *
     * @param postListFromServer list of posts from server
     */
    @ExcludeGenerated
    private fun updateLastModifiedDateFromServerResponse(
        postListFromServer: MutableList<Post>,
        isFromGroup: Boolean
    ) {
        if (ObjectHelper.isEmpty(postListFromServer)) {
            return
        }
        // The first post is taken as the latest, which relies on the server returning the page in
        // the requested sort order.
        val latestPost = postListFromServer[0]
        val serverModifiedDate =
            DateTimeUtils.getInstance().dateAsString(latestPost.modifiedAt)
        val localModifiedDate: String? =
            PreferenceManager.getLastModifiedDate(currentSpotInfo.id)
        Logger.d("spot id modified date: " + currentSpotInfo.id)
        logger.logDebug("Local modified date: $localModifiedDate")
        logger.logDebug("Server modified date: $serverModifiedDate")
        var isAfter = false
        // A missing local date counts as older, so the server date gets saved.
        if (ObjectHelper.isEmpty(localModifiedDate) || DateTimeUtils.getInstance()
                .datesAfter(serverModifiedDate, localModifiedDate)
        ) {
            isAfter = true
        }
        // Group feeds always save the date under the spot and the post's group. Spot feeds save it
        // only when it is newer than the stored one.
        if (isFromGroup) {
            PreferenceManager.setLastModifiedDateGroup(
                serverModifiedDate,
                currentSpotInfo.id,
                latestPost.groupId
            )
        } else if (isAfter) {
            Logger.d("Saving modified date: $serverModifiedDate")
            PreferenceManager.setLastModifiedDate(serverModifiedDate, currentSpotInfo.id)
        }
    }

    open fun isSameSpot(spotId: String?): Boolean {
        // A null spot id is never the same spot. Otherwise the ids are compared ignoring case.
        return spotId != null && spotId.equals(currentSpotInfo.id, true)
    }

    @ExcludeGenerated
    protected open fun updateViewCount(postId: String?, viewCount: Int) {
        // The post is searched for first among non-pinned and then among pinned posts. When the
        // count is unchanged, the method returns without a refresh event.
        var updatePost: Post? = feedUtils.getPostFromList(getNonPinnedPostList(), postId)

        if (updatePost != null) {
            val nonPinnedPostList = getNonPinnedPostList()
            val _index = feedUtils.getIndexOfPostFromList(nonPinnedPostList, postId!!)

            if (updatePost.viewsCount == viewCount)
                return

            updatePost.viewsCount = viewCount
            // The same object is removed and put back at the same index, so the list keeps its
            // order and only the refresh event shows the change.
            getNonPinnedPostList().removeAt(_index)
            getNonPinnedPostList().add(_index, updatePost)

            sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(_index))
        } else {
            updatePost = feedUtils.getPostFromList(getPinnedPostList(), postId)
            if (updatePost != null) {
                val pinnedPostList = getPinnedPostList()
                val _index = feedUtils.getIndexOfPostFromList(pinnedPostList, postId!!)

                if (updatePost.viewsCount == viewCount)
                    return

                updatePost.viewsCount = viewCount
                getPinnedPostList().removeAt(_index)
                getPinnedPostList().add(_index, updatePost)

                sendBaseUIModelEvent(BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(_index))
            }
        }
    }

    @ExcludeGenerated
    @Subscribe
    open fun onCommentDeleted(commentDeletedEvent: CommentDeletedEvent) {
        sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessage(commentDeletedEvent.message))
    }

    @ExcludeGenerated
    @Subscribe
    open fun onLikeCommentDisabled(likeCommentDisabledEvent: LikeCommentDisabledEvent) {
        sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessage(likeCommentDisabledEvent.message))
    }

    @ExcludeGenerated
    @Subscribe
    open fun updateSponsoredFeedOnActionGet(actionGetEvent: ActionGetCallInfo?) {
        // The whole update runs inside try. An exception, such as a post without sponsoredData
        // hitting !!, is logged and ends the handler.
        try {
            if (actionGetEvent != null) {
                var updatePost: Post? =
                    feedUtils.getPostFromList(mUnPinnedPostList, actionGetEvent.id)
                var index: Int
                if (updatePost != null) {
                    index = feedUtils.getPostIndexFromList(mUnPinnedPostList, updatePost.id)
                    // Every action whose actionId matches gets the result. Its status becomes
                    // selectedState when result has a true boolean under the lower-cased
                    // responsePath, and normalState otherwise. Example: a responsePath of
                    // "Accepted" is looked up as "accepted".
                    for (action in updatePost.sponsoredData!!.actions) {
                        if (ObjectHelper.isSame(action.actionId, actionGetEvent.actionId)) {
                            action.isWaiting = false
                            if (actionGetEvent.result.get(action.responsePath.lowercase(Locale.getDefault())) != null
                                && actionGetEvent.result.get(action.responsePath.lowercase(Locale.getDefault())).asBoolean
                            ) {
                                action.status = action.selectedState
                            } else {
                                action.status = action.normalState
                            }
                            // Each matching action starts its own store and row update, so two
                            // matching actions store the post twice.
                            viewModelScope.launch(coroutineContextProvider.io) {
                                activityPostsRepository.storePostInDb(updatePost!!)
                            }
                            updateContentAtIndex(index, "SPONSORED_ACTION")
                        }
                    }
                } else {
                    // The pinned fallback applies the same rule and refreshes the sticky row.
                    updatePost = feedUtils.getPostFromList(mPinnedPostList, actionGetEvent.id)
                    if (updatePost != null) {
                        index = feedUtils.getPostIndexFromList(mPinnedPostList, updatePost.id)
                        for (action in updatePost.sponsoredData!!.actions) {
                            if (ObjectHelper.isSame(action.actionId, actionGetEvent.actionId)) {
                                action.isWaiting = false

                                if (actionGetEvent.result.get(action.responsePath.lowercase(Locale.getDefault())) != null
                                    && actionGetEvent.result.get(action.responsePath.lowercase(Locale.getDefault())).asBoolean
                                ) {
                                    action.status = action.selectedState
                                } else {
                                    action.status = action.normalState
                                }
                                viewModelScope.launch(coroutineContextProvider.io) {
                                    activityPostsRepository.storePostInDb(updatePost)
                                }
                                updateStickyPostsContentAtIndex(
                                    index,
                                    "SPONSORED_ACTION"
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logger.logError(e)
        }

    }

    @ExcludeGenerated
    @Subscribe
    open fun updateSponsoredFeedOnActionSet(actionSetEvent: ActionSetCallInfo?) {
        try {
            // A null event shows only the generic error resource.
            if (actionSetEvent == null) {
                sendBaseUIModelEvent(
                    BasePostListUISealedModel.ShowErrorMessageFromResource(
                        com.belvelor.common.R.string.some_error_occurred
                    )
                )
                return
            }
            // Each read-receipt post for this id in the unpinned list takes exactly one of three
            // paths: a poll merge, a full post refresh, or an update of its first action's state.
            // The pinned list is handled the same way afterwards.
            val readReceiptPostList =
                feedUtils.getReadReceiptPostFromList(
                    mUnPinnedPostList,
                    actionSetEvent.id
                )
            if (readReceiptPostList != null) {
                for (updatedReadReceiptPost in readReceiptPostList) {
                    if (updatedReadReceiptPost != null) {
                        val index = feedUtils.getPostIndexFromList(
                            mUnPinnedPostList,
                            updatedReadReceiptPost.id
                        )
                        // A poll post is merged only when it is in the list. Its counts are
                        // updated in place from the result JSON, then its row is refreshed and the
                        // post is stored.
                        if (index > -1 && updatedReadReceiptPost.sponsoredData != null && "POLL".equals(
                                updatedReadReceiptPost.sponsoredData!!.appName,
                                true
                            ) && updatedReadReceiptPost.sponsoredData!!.poll != null
                        ) {
                            val fetchUpdatePost = setUpdatedPollData(
                                updatedReadReceiptPost,
                                actionSetEvent.result.toString()
                            )
                            updateContentAtIndex(
                                index,
                                "SPONSORED_ACTION"
                            )
                            viewModelScope.launch(coroutineContextProvider.io) {
                                activityPostsRepository.storePostInDb(
                                    fetchUpdatePost!!
                                )
                            }
                            continue
                        }
                        // With onAction "refresh", the whole result is parsed as a Post that takes
                        // over the old post's groupInfo and replaces it at the same index.
                        if (updatedReadReceiptPost.onAction.equals(
                                "refresh",
                                true
                            )
                        ) {
                            val fetchUpdatePost = fetchPostToRefresh(
                                actionSetEvent.result.toString()
                            )
                            getRefreshPost(updatedReadReceiptPost, fetchUpdatePost)
                            if (fetchUpdatePost != null) {
                                mUnPinnedPostList[index] = fetchUpdatePost
                            }
                            if (fetchUpdatePost != null) viewModelScope.launch(coroutineContextProvider.io) {
                                activityPostsRepository.storePostInDb(
                                    fetchUpdatePost!!
                                )
                            }
                            sendBaseUIModelEvent(
                                BasePostListUISealedModel.RefreshContentAtIndex(
                                    index
                                )
                            )
                            continue
                        }
                        // Only the first action is matched against the result. The other actions
                        // are touched only by the read-receipt loop below.
                        val action =
                            updatedReadReceiptPost.sponsoredData!!.actions[0]
                        action.isWaiting = false
                        // isWaiting is cleared before this check, so a post with no index still
                        // stops waiting, even though its row is not refreshed.
                        if (index == -1) {
                            continue
                        }
                        try {
                            if (actionSetEvent.result.get(action.responsePath.lowercase(
                                    Locale.getDefault()
                                )) != null
                                && actionSetEvent.result.get(action.responsePath.lowercase(
                                    Locale.getDefault()
                                )).asBoolean
                            ) {
                                action.status = action.selectedState
                                // Each read-receipt action the user has not yet accepted is marked
                                // accepted and adds one to readCount. Example: two such actions on
                                // a post with readCount 5 raise it to 7.
                                if (action.isReadReceiptEnabled) {
                                    if (updatedReadReceiptPost.sponsoredData != null && !updatedReadReceiptPost.sponsoredData!!.actions.isEmpty()) {
                                        for (secondaryAction in updatedReadReceiptPost.sponsoredData!!.actions) {
                                            if (secondaryAction.isReadReceiptEnabled && !secondaryAction.userAccepted) {
                                                secondaryAction.userAccepted = true
                                                updatedReadReceiptPost.readCount =
                                                    updatedReadReceiptPost.readCount + 1
                                            }
                                        }
                                    }
                                    updateContentAtIndex(
                                        index,
                                        "SPONSORED_ACTION_AND_ACCEPTCOUNT"
                                    )
                                    viewModelScope.launch(coroutineContextProvider.io) {
                                        activityPostsRepository.storePostInDb(
                                            updatedReadReceiptPost
                                        )
                                    }
                                } else {
                                    updateContentAtIndex(
                                        index,
                                        "SPONSORED_ACTION"
                                    )
                                }
                            } else {
                                // A false or missing result puts the action back to normalState
                                // and shows any server "message" as a dialog.
                                action.status = action.normalState
                                if (actionSetEvent.result.get("message") != null) {
                                    val message =
                                        actionSetEvent.result.get("message").asString
                                    sendBaseUIModelEvent(BasePostListUISealedModel.ShowDialogMessage(message))
                                }
                                updateContentAtIndex(
                                    index,
                                    "SPONSORED_ACTION"
                                )
                            }
                        } catch (actionSetException: Exception) {
                            // An exception above, such as Gson's asBoolean on a value that is not
                            // a primitive, falls back to the normal state and the message. If that
                            // fallback throws too, the return ends the whole handler, including
                            // the pinned pass.
                            try {
                                action.status = action.normalState
                                if (actionSetEvent.result.get("message") != null) {
                                    val message =
                                        actionSetEvent.result.get("message").asString
                                    sendBaseUIModelEvent(BasePostListUISealedModel.ShowDialogMessage(message))
                                }
                                updateContentAtIndex(
                                    index,
                                    "SPONSORED_ACTION"
                                )
                                logger.logWarn(actionSetException)
                            } catch (readReceiptException: Exception) {
                                logger.logWarn(readReceiptException)
                                return
                            }
                        }
                    }
                }
            }
            val readReceiptStickyPostList =
                feedUtils.getReadReceiptPostFromList(
                    mPinnedPostList,
                    actionSetEvent.id
                )
            if (readReceiptStickyPostList != null) {
                for (updatedReadReceiptPost in readReceiptStickyPostList) {
                    if (updatedReadReceiptPost != null) {
                        // In the pinned pass, index is the position of actionSetEvent.id. The poll
                        // branch looks up its own index by the post's id.
                        val index = feedUtils.getPostIndexFromList(
                            mPinnedPostList,
                            actionSetEvent.id
                        )
                        if (updatedReadReceiptPost.sponsoredData != null && "POLL".equals(
                                updatedReadReceiptPost.sponsoredData!!.appName,
                                true
                            ) && updatedReadReceiptPost.sponsoredData!!.poll != null
                        ) {
                            val fetchUpdatePost = setUpdatedPollData(
                                updatedReadReceiptPost,
                                actionSetEvent.result.toString()
                            )
                            val pollPostIndex = feedUtils.getPostIndexFromList(
                                mPinnedPostList,
                                updatedReadReceiptPost.id
                            )
                            // When the poll merge gives a post, it is written back at
                            // pollPostIndex, and the sticky row is refreshed only when that index
                            // is valid.
                            if (fetchUpdatePost != null) {
                                mPinnedPostList[pollPostIndex] = fetchUpdatePost
                            }
                            if (pollPostIndex > -1) {
                                sendBaseUIModelEvent(
                                    BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(
                                        pollPostIndex
                                    )
                                )
                            }
                            viewModelScope.launch(coroutineContextProvider.io) {
                                activityPostsRepository.storePostInDb(fetchUpdatePost!!)
                            }
                            continue
                        }
                        if (updatedReadReceiptPost.onAction.equals("refresh", true)) {
                            val fetchUpdatePost =
                                fetchPostToRefresh(actionSetEvent.result.toString())
                            // A refreshed pinned post replaces the old one only when parsing
                            // succeeded. Unlike the unpinned pass, it does not take over
                            // groupInfo.
                            if (fetchUpdatePost != null) {
                                mPinnedPostList[index] = fetchUpdatePost
                            }
                            sendBaseUIModelEvent(
                                BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(
                                    index
                                )
                            )
                            if (fetchUpdatePost != null) viewModelScope.launch(coroutineContextProvider.io) {
                                activityPostsRepository.storePostInDb(fetchUpdatePost!!)
                            }
                            continue
                        }
                        val action =
                            updatedReadReceiptPost.sponsoredData!!.actions[0]
                        action.isWaiting = false
                        if (index == -1) {
                            continue
                        }
                        try {
                            if (actionSetEvent.result.get(action.responsePath.lowercase(
                                    Locale.getDefault()
                                )) != null
                                && actionSetEvent.result.get(action.responsePath.lowercase(
                                    Locale.getDefault()
                                )).asBoolean
                            ) {
                                action.status = action.selectedState
                                if (action.isReadReceiptEnabled) {
                                    if (updatedReadReceiptPost.sponsoredData != null && !updatedReadReceiptPost.sponsoredData!!.actions.isEmpty()) {
                                        for (secondaryAction in updatedReadReceiptPost.sponsoredData!!.actions) {
                                            if (secondaryAction.isReadReceiptEnabled && !secondaryAction.userAccepted) {
                                                secondaryAction.userAccepted = true
                                                updatedReadReceiptPost.readCount =
                                                    updatedReadReceiptPost.readCount + 1
                                            }
                                        }
                                    }
                                    updateStickyPostsContentAtIndex(
                                        index,
                                        "SPONSORED_ACTION_AND_ACCEPTCOUNT"
                                    )
                                    viewModelScope.launch(coroutineContextProvider.io) {
                                        activityPostsRepository.storePostInDb(
                                            updatedReadReceiptPost
                                        )
                                    }
                                    // Only pinned read-receipt posts go to the state manager for
                                    // rearranging after an acceptance.
                                    postListStateManager?.rearrangeReadReceiptPost(
                                        updatedReadReceiptPost
                                    )
                                } else {
                                    updateStickyPostsContentAtIndex(
                                        index,
                                        "SPONSORED_ACTION"
                                    )
                                }
                            } else {
                                // A false result shows any server message and resets the sticky
                                // action to its normal state.
                                action.status = action.normalState
                                if (actionSetEvent.result.get("message") != null) {
                                    val message =
                                        actionSetEvent.result.get("message").asString
                                    sendBaseUIModelEvent(BasePostListUISealedModel.ShowDialogMessage(message))
                                }
                                updateStickyPostsContentAtIndex(
                                    index,
                                    "SPONSORED_ACTION"
                                )
                            }
                        } catch (stickyActionSetException: Exception) {
                            try {
                                action.status = action.normalState
                                if (actionSetEvent.result.get("message") != null) {
                                    val message =
                                        actionSetEvent.result.get("message").asString
                                    sendBaseUIModelEvent(BasePostListUISealedModel.ShowDialogMessage(message))
                                }
                                updateStickyPostsContentAtIndex(
                                    index,
                                    "SPONSORED_ACTION"
                                )
                                logger.logWarn(stickyActionSetException)
                            } catch (readReceiptStickyException: Exception) {
                                logger.logWarn(readReceiptStickyException)
                                return
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logger.logWarn(e)
        }

    }

    private fun fetchPostToRefresh(jsonObject: String): Post? {
        // Parsing failures are logged and give null. Callers check for null before replacing a
        // post.
        val gson: Gson = JsonParseUtils.getGson()
        val post: Post? = try {
            gson.fromJson(jsonObject, Post::class.java)
        } catch (e: Exception) {
            logger.logError(e)
            null
        }
        return post
    }

    @ExcludeGenerated
    private fun setUpdatedPollData(post: Post?, jsonObject: String): Post? {
        val gson: Gson = JsonParseUtils.getGson()
        // The post is changed in place and returned as given. If the parsed poll lacks answers or
        // options, or the post has no poll, it comes back unchanged.
        try {
            val pollData = gson.fromJson(jsonObject, Poll::class.java)
            if (pollData != null && post != null && post.sponsoredData != null && post.sponsoredData!!.poll != null
                && pollData.userPollAnswers != null
                && !pollData.userPollAnswers!!.isEmpty() && pollData.answerOptions != null
                && !pollData.answerOptions!!.isEmpty()
            ) {
                post.sponsoredData!!.poll!!.userPollAnswers = pollData.userPollAnswers
                post.sponsoredData!!.poll!!.participated = true

                // Counts are copied only for options whose ids match, ignoring case. Local options
                // missing from the result keep their old count.
                post.sponsoredData!!.poll!!.answerOptions?.forEach {
                    pollData.answerOptions!!.forEach { answerOption ->
                        if(answerOption.id.equals(it.id, true)) {
                            it.count = answerOption.count
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logger.logError(e)
        }
        return post
    }

    private fun getRefreshPost(updatePost: Post, fetchUpdatePost: Post?) {
        // This carries groupInfo over to the freshly parsed post. The parsed post has to be
        // non-null when the old one had groupInfo.
        if (updatePost.groupInfo != null) {
            fetchUpdatePost!!.groupInfo = updatePost.groupInfo
        }
    }

    @ExcludeGenerated
    @Subscribe
    open fun updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed: ActionSetCallInfoFailed?) {
        // On a failed action call, every action of the post stops waiting. The whole list or
        // sticky list is then re-sent with insertContent, and the server message or a generic
        // error is shown.
        if (actionSetCallInfoFailed != null) {
            if (feedUtils.getPostFromList(mUnPinnedPostList, actionSetCallInfoFailed.id) != null) {
                val position: Int = feedUtils.getPostIndexFromList(
                    mUnPinnedPostList,
                    actionSetCallInfoFailed.id
                )
                val updatePost = mUnPinnedPostList[position]
                val actions = updatePost.sponsoredData!!.actions
                if (!actions.isEmpty()) {
                    val size: Int = actions.size
                    for (i in 0 until size) {
                        actions[i].isWaiting = false
                    }
                }
                mUnPinnedPostList[position] = updatePost
                insertContent()
                if (actionSetCallInfoFailed.message.isNotEmpty()) {
                    sendBaseUIModelEvent(
                        BasePostListUISealedModel.ShowErrorMessage(
                            actionSetCallInfoFailed.message
                        )
                    )
                } else {
                    sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessageFromResource(com.belvelor.common.R.string.err_try_again_later))
                }
            } else if (feedUtils.getPostFromList(
                    mPinnedPostList,
                    actionSetCallInfoFailed.id
                ) != null
            ) {
                val position: Int = feedUtils.getPostIndexFromList(
                    mPinnedPostList,
                    actionSetCallInfoFailed.id
                )
                val updatePost = mPinnedPostList[position]
                val actions = updatePost.sponsoredData!!.actions
                if (!actions.isEmpty()) {
                    val size: Int = actions.size
                    for (i in 0 until size) {
                        actions[i].isWaiting = false
                    }
                }
                mPinnedPostList[position] = updatePost
                insertStickyPostsContent()
                if (actionSetCallInfoFailed.message.isNotEmpty()) {
                    sendBaseUIModelEvent(
                        BasePostListUISealedModel.ShowErrorMessage(
                            actionSetCallInfoFailed.message
                        )
                    )
                } else {
                    sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessageFromResource(com.belvelor.common.R.string.err_try_again_later))
                }
            }
        }
    }

    @ExcludeGenerated
    @Subscribe
    open fun webAppSelected(actionSetEvent: WebAppSelectedEvent) {
        try {
            val sponsoredData = actionSetEvent.sponsoredData
            var url: String? = null
            // An external action opens its URL at once. Any other action sends the same event from
            // an IO coroutine. A position outside the actions list throws, and the catch logs it.
            if (actionSetEvent.sponsoredData.actions[actionSetEvent.position].isExternal) {
                url = sponsoredData.actions[actionSetEvent.position].url
                sendBaseUIModelEvent(
                    BasePostListUISealedModel.LoadChromeCustomTab(
                        url!!
                    )
                )
            } else {
                viewModelScope.launch(coroutineContextProvider.io) {
                    url = sponsoredData.actions[actionSetEvent.position].url
                    sendBaseUIModelEvent(
                        BasePostListUISealedModel.LoadChromeCustomTab(
                            url!!
                        )
                    )
                }
            }
        } catch (e: Exception) {
            logger.logError(e)
        }
    }

    @ExcludeGenerated
    @Subscribe
    open fun nudgeSelectedEvent(nudgeSelectedEvent: NudgeSelectedEvent) {
        try {
            // The sponsored data and the position are passed through to the UI unchanged.
            sendBaseUIModelEvent(
                BasePostListUISealedModel.LoadUiBasedOnNudges(
                    nudgeSelectedEvent.sponsoredData,
                    nudgeSelectedEvent.position
                )
            )
        } catch (e: Exception) {
            logger.logError(e)
        }
    }

    @ExcludeGenerated
    @Subscribe
    open fun onAppInForegroundReloadPost(onAppInForegroundReloadPost: OnAppInForegroundReloadPost) {
        // Posts still waiting on transcoding are refetched without force, so onFetchPostEvent
        // applies them only once they are no longer pending.
        val postIds = PreferenceManager.getTranscodePostIds()
        if (ObjectHelper.isNotEmpty(postIds)) {
            for (id in postIds) {
                fetchPost(id!!, false)
            }
        }
        val scanIds = PreferenceManager.getScanPostIds()
        // Scan-service events go out only while the view is attached, so these ids are dropped
        // when it is not.
        if (ObjectHelper.isNotEmpty(scanIds)) {
            for (scanPostId in scanIds) {
                logger.logDebug("${scanPostId}post for scan progress attachment")
                if (isAttached()) {
                    sendBaseUIModelEvent(BasePostListUISealedModel.CallScanAttachmentService(scanPostId))
                }
            }
        }
    }

    /**
     * Read from UserRepository on each access, so it follows sign-in changes. It is null when no
     * user is known.
     */
    val currentUserId: String?
        get() = UserRepository.instance.userInfo?.id

    /**
     * Fetches a single post
     *
     * @param postId post to be fetched
     * @param isForce do not check if post transcodeStatus is changed or not
     */
    open fun fetchPost(postId: String, isForce: Boolean) {
        // Asks for one post with the same option sizes as a feed page. isForce travels in the
        // request.
        val feedRequest = FeedRequest()
        feedRequest._id = postId
        feedRequest._user = currentUserId
        feedRequest._channel = currentSpotInfo.id
        val options = FeedOptionRequest()
        options.setPageNumber(0)
        options.setPageSize(1)
        val commentRequest = CommentOptionRequest()
        commentRequest.setPageSize(1)
        commentRequest.setPageNumber(0)
        val likeRequest = LikeOptionRequest()
        likeRequest.setPageSize(3)
        likeRequest.setPageNumber(0)
        options.setCommentsOptions(commentRequest)
        options.setLikesOptions(likeRequest)
        options.isViewsOptions = true
        feedRequest.options = options
        feedRequest.isForce = isForce
        feedService.getFeed(feedRequest)
    }

    @ExcludeGenerated
    private fun fetchSponsoredPostStatus(post: Post) {
        // Only sponsored posts that are not poll feeds are checked. For each action with a
        // getState URL and the SUBMIT type, a status call goes out with the channel, user, event,
        // app and action ids. Errors are logged.
        try {
            if (post.type.equals("SPONSORED", true) &&
                !ActivityFeedRepository.getInstance().isPollFeed(post)
            ) {
                val sponsoredData =
                    post.sponsoredData
                if (ObjectHelper.isEmpty(sponsoredData)) {
                    return
                }
                if (ObjectHelper.isEmpty(sponsoredData!!.actions)) {
                    return
                }
                for (action in sponsoredData.actions) {
                    if (action.getState.isNotEmpty()) {
                        val jsonObject = JsonObject()
                        jsonObject.addProperty("channelId", currentSpotInfo.id)
                        jsonObject.addProperty("userId", currentUserId)
                        jsonObject.addProperty("eventId", sponsoredData.eventId)
                        jsonObject.addProperty("appId", sponsoredData.appId)
                        if (action.actionId.isNotEmpty()) {
                            jsonObject.addProperty("actionId", action.actionId)
                        }
                        if (action.actionType.equals("SUBMIT", true)) {
                            val actionGetUrl = action.getState
                            FeedApiService.getInstance().actionGetCall(
                                actionGetUrl,
                                jsonObject, post.id, action.actionId
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            logger.logWarn(e)
        }
    }

    /**
     * Updates the fetched post in the post lists and stores it in the database
     *
     * @param fetchPostByIdEvent the event containing the fetched post
     */
    suspend fun onFetchPostEvent(fetchPostByIdEvent: FetchPostByIdEvent) {
        logger.logDebug("fetchPost")
        val response = fetchPostByIdEvent.post
        // The sponsored status request goes out before the transcode check, so it is sent even
        // when the post is not applied.
        fetchSponsoredPostStatus(response)
        // Unless forced, the post is applied only when transcodeStatus is null and its id was in
        // the stored transcode list and got removed. Example: an unforced post with
        // transcodeStatus null whose removal returns true goes on, while a forced post always goes
        // on.
        if ((response.transcodeStatus != null || !PreferenceManager.removeFromTranscodePostIds(
                response.id
            )) && !fetchPostByIdEvent.isForce
        ) {
            return
        }
        //Setting single post
        // The index is looked up in the list that matches response.isPinned, so a post that
        // changed pin state is not found there and no row is replaced.
        val index: Int = feedUtils.getPostIndexFromList(
            if (response.isPinned) mPinnedPostList else mUnPinnedPostList,
            response.id
        )
        if (response.isPinned) {
            if (index > -1 && ObjectHelper.getSize(
                    mPinnedPostList
                ) > index
            ) {
                // The post is replaced in place. The sticky row then gets both a refresh event and
                // a "COMMENT_LIKE" update.
                mPinnedPostList[index] = response
                sendBaseUIModelEvent(BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index))
                updateStickyPostsContentAtIndex(
                    index,
                    "COMMENT_LIKE"
                )
            }
        } else {
            if (index > -1 && ObjectHelper.getSize(
                    mUnPinnedPostList
                ) > index
            ) {
                // The unpinned row gets a refresh event and an "UPLOAD_PROGRESS" update.
                mUnPinnedPostList[index] = response
                sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(index))
                updateContentAtIndex(index, "UPLOAD_PROGRESS")
            }
        }


        // The post is stored even when no row matched. The caller's coroutine waits for this
        // suspend call.
        activityPostsRepository.storePostInDb(response)
    }

    @ExcludeGenerated
    @Subscribe
    open fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        logger.logInfo("On TranslateSuccessEvent ")
        // In each branch, the post is stored on the IO context first, and then the sticky or
        // normal row is refreshed depending on isPinned. The branches differ only in their
        // precondition: a reply needs loaded comments, while a comment or the post body needs only
        // the post.
        try {
            if (ObjectHelper.isEmpty(translateSuccessEvent.postId)) {
                return
            }
            var postWithIndexPair: PostWithIndexPair? = null
            if (ObjectHelper.isNotEmpty(translateSuccessEvent.postId)) {
                postWithIndexPair = feedUtils.getPostWithIndex(
                    translateSuccessEvent.postId!!,
                    mUnPinnedPostList,
                    mPinnedPostList
                )
            }
            // A missing post or a negative index stops here, and nothing is stored.
            if (postWithIndexPair == null || postWithIndexPair.index < 0) {
                return
            }
            val index = postWithIndexPair.index
            val postData = postWithIndexPair.post
            //Reply Event
            if (ObjectHelper.isNotEmpty(translateSuccessEvent.replyId)) {
                logger.logDebug("Setting reply translation")
                if (postData != null && ObjectHelper.isNotEmpty(postData.comments)) {
                    viewModelScope.launch(coroutineContextProvider.io) {
                        activityPostsRepository.storePostInDb(postData)
                        sendBaseUIModelEvent(
                            if (postData.isPinned) BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index)
                            else BasePostListUISealedModel.RefreshContentAtIndex(index)
                        )
                    }
                }

            } else if (!ObjectHelper.isEmpty(translateSuccessEvent.commentId)) {
                viewModelScope.launch(coroutineContextProvider.io) {
                    if (postData != null) {
                        activityPostsRepository.storePostInDb(postData)
                        sendBaseUIModelEvent(
                            if (postData.isPinned) BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index)
                            else BasePostListUISealedModel.RefreshContentAtIndex(index)
                        )
                    }
                }
            } else {
                viewModelScope.launch(coroutineContextProvider.io) {
                    if (postData != null) {
                        activityPostsRepository.storePostInDb(postData)
                        sendBaseUIModelEvent(
                            if (postData.isPinned) BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index)
                            else BasePostListUISealedModel.RefreshContentAtIndex(index)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            logger.logError(e)
        }
    }

    @ExcludeGenerated
    @Subscribe
    open fun onTranslateFailure(translateFailureEvent: TranslateFailureEvent) {

    }

    @ExcludeGenerated
    @Subscribe
    open fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        logger.logInfo("On reloadPostEvent ")
        // Follows the same store-then-refresh path as onTranslateSuccess. A non-empty parentId
        // marks a reply, which needs comments, a commentId needs a non-null comments list, and
        // otherwise the post itself is refreshed.
        try {
            val postWithIndexPair = feedUtils.getPostWithIndex(
                reloadPostEvent.postId,
                mUnPinnedPostList, mPinnedPostList
            )
            // An index of -1 or below means the post is in neither list.
            if (postWithIndexPair.index <= -1) {
                return
            }
            val index = postWithIndexPair.index
            val postData = postWithIndexPair.post
            if (ObjectHelper.isNotEmpty(reloadPostEvent.parentId)) {
                logger.logDebug("Setting reply reload event here")
                if (postData != null && ObjectHelper.isNotEmpty(postData.comments)) {
                    viewModelScope.launch(coroutineContextProvider.io) {
                        activityPostsRepository.storePostInDb(postData)
                        sendBaseUIModelEvent(
                            if (postData.isPinned) BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index)
                            else BasePostListUISealedModel.RefreshContentAtIndex(index)
                        )
                    }
                }
            } else if (!ObjectHelper.isEmpty(reloadPostEvent.commentId)) {
                if (postData?.comments != null) {
                    viewModelScope.launch(coroutineContextProvider.io) {
                        activityPostsRepository.storePostInDb(postData)
                        sendBaseUIModelEvent(
                            if (postData.isPinned) BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index)
                            else BasePostListUISealedModel.RefreshContentAtIndex(index)
                        )
                    }
                }
            } else {
                viewModelScope.launch(coroutineContextProvider.io) {
                    if (postData != null) {
                        activityPostsRepository.storePostInDb(postData)
                        sendBaseUIModelEvent(
                            if (postData.isPinned) BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index)
                            else BasePostListUISealedModel.RefreshContentAtIndex(index)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            logger.logError(e)
        }
    }

    open val activityPostsRepository: ActivityPostsRepository
        /**
         * Every access goes through ActivityPostsRepository.getInstance with the database and the
         * offline request repository.
         */
        @ExcludeGenerated
        get() = ActivityPostsRepository.getInstance(
            TalkDatabase.getInstance(),
            OfflineRequestRepository.instance
        )

    /**
     * Loads the stored feed. This class never calls it.
     */
    abstract suspend fun getFeedListFromDb()

    /**
     * Called by fetchStickyFeedListForPage with a request built for sticky posts.
     */
    abstract suspend fun fetchPinnedPostList(feedRequest: FeedRequest)

    /**
     * Called by fetchFeedListForPage on the IO context with a non-null request.
     */
    abstract suspend fun fetchNonPinnedPostList(feedRequest: FeedRequest)

    /**
     * Called by checkForNewUpdates with a request that carries only ids, an optional group and the
     * sort.
     */
    abstract fun fetchLastModifiedDate(feedRequest: FeedRequest)

    open fun onFetchGroupStickyFeeds(
        postListFromServer: MutableList<Post>,
        pageNumber: Int,
        isFromGroup: Boolean
    ) {
        // An empty sticky page changes nothing here, so isLoadedAllStickyPostsFromServer is set
        // only from outside this method. Page 0 replaces the pinned list, and later pages are
        // appended from the old size.
        if (postListFromServer.isNotEmpty()) {
            isLoadedAllStickyPostsFromServer = false
            SubmitTask(postListFromServer).execute()

            if (pageNumber > 0) {
                val existingSize: Int = mPinnedPostList.size
                mPinnedPostList.addAll(postListFromServer)
                insertStickyPostsContentAtIndex(existingSize, false)
            } else {
                mPinnedPostList.clear()
                mPinnedPostList.addAll(postListFromServer)
                insertStickyPostsContent()
            }
      }
    }

    override fun removeNoFeedsView() {
        // A list whose only item is the empty-view placeholder is left as it is. Otherwise the
        // first placeholder found is removed and its row is updated.
        val feedsList = getNonPinnedPostList()
        if (feedsList.isEmpty()) {
            return
        }
        val size: Int = feedsList.size
        if (size == 1 && PostViewTypes.SPOT_FEEDS_EMPTY_VIEW == feedsList[0].postViewType) {
            return
        }
        for (i in 0 until feedsList.size) {
            val post = feedsList[i]
            // The scan stops at the first post that ObjectHelper reports as empty.
            if (ObjectHelper.isEmpty(post)) {
                return
            }
            if (PostViewTypes.SPOT_FEEDS_EMPTY_VIEW == post.postViewType) {
                feedsList.removeAt(i)
                updateContentAtIndex(i, "REMOVE")
                return
            }
        }
    }

    // Get the sticky posts as Post pages on user scrolling for pagination
    override fun loadNextStickyPosts(lastFirstVisibleItem: Int) {
        // Unlike unpinned pagination, this fires within 10 items of the end. Example: 20 pinned
        // posts with the visible index at 10 passes, because 10 >= 20 - 10.
        if (ObjectHelper.getSize(mPinnedPostList) >= 20 &&
            lastFirstVisibleItem >= mPinnedPostList.size - 10 && !isBooting &&
            !isLoadedAllStickyPostsFromServer && !isFetchingStickyPosts && !hasStickyStartId(
                getStickyFeedIdList()
            )
        ) {
            isFetchingStickyPosts = true
            sendStickyFeedsPaginationRequest()
        }
    }

    @ExcludeGenerated
    override fun isStickyPostListEmpty(stickyPostList: List<Post>) {
        // With no sticky posts, the whole sticky container is hidden.
        if (stickyPostList.isEmpty()) {
            sendBaseUIModelEvent(BasePostListUISealedModel.HideStickyFeedsContainer)
        }
    }

    /**
     * The sticky request is built on the IO context, and a null request, meaning no signed-in
     * user, sends nothing.
     */
    override fun fetchStickyFeedListForPage(currentPage: Int) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val request: FeedRequest? = fetchFeedListThread(currentPage, true)
            if (request != null) {
                fetchPinnedPostList(request)
            }
        }
    }

    open fun sendStickyFeedsPaginationRequest() {
        // The page number rises first, and the last sticky id is recorded so that hasStickyStartId
        // refuses the same cursor next time.
        stickyFeedsCurrentPage++
        val startId = getStickyFeedsStartId()
        if (!startId.isNullOrEmpty()) addStartIdToStickyFeedIdList(startId)
        fetchStickyFeedListForPage(stickyFeedsCurrentPage)
    }

    /**
     * A null list means no cursor has been used. Otherwise this returns true when the current last
     * sticky id is in the list, ignoring case.
     */
    open fun hasStickyStartId(feedIdList: MutableList<String>?): Boolean {
        if (feedIdList == null) {
            return false
        }
        val startId = getStickyFeedsStartId()
        if (feedIdList.isNotEmpty() && startId != null) {
            feedIdList.forEachIndexed { index, id ->
                if (id.equals(startId, true)) {
                    return true
                }
            }
        }
        return false
    }

    open fun addStartIdToStickyFeedIdList(startId: String) {
        getStickyFeedIdList().add(startId)
    }

    open fun getStickyFeedIdList(): MutableList<String> {
        return stickyFeedIdList
    }

    open fun getStickyFeedsStartId(): String? {
        var startId: String? = null
        if (mPinnedPostList.size > 0) {
            // A trailing loader is skipped when another item exists, so the cursor is the last
            // real pinned post.
            val startIdIndex = if (mPinnedPostList[mPinnedPostList.size - 1].postViewType == PostViewTypes.SPOT_PROGRESS_LOADER_VIEW && mPinnedPostList.size > 1) {
                // Skip the pagination loader item
                mPinnedPostList.size - 2
            } else {
                mPinnedPostList.size - 1
            }
            startId = mPinnedPostList[startIdIndex].id
        }
        return startId
    }

    override fun resume() {
        // After booting, an empty list gets the empty view one second later, but only if it is
        // still empty by then.
        if(!isBooting){
            if (ObjectHelper.isEmpty( mUnPinnedPostList)) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if(mUnPinnedPostList.isEmpty())
                        startAnimation()
                }, 1000)
            }
        }
    }
}
