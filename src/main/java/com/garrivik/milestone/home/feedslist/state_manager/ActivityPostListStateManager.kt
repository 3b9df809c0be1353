package com.garrivik.milestone.home.feedslist.state_manager

import com.garrivik.ServerConfiguration
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.ChannelJoinEvent
import com.garrivik.milestone.events.ChannelJoinOnResumeOrInternetChangeEvent
import com.garrivik.milestone.events.CreateCommentEvent
import com.garrivik.milestone.events.CreateFeedPostErrorEvent
import com.garrivik.milestone.events.CreateGroupCommentEvent
import com.garrivik.milestone.events.CreateGroupPostEvent
import com.garrivik.milestone.events.CreatePostEvent
import com.garrivik.milestone.events.DeleteCommentEvent
import com.garrivik.milestone.events.DeletePostEvent
import com.garrivik.milestone.events.EditPostEvent
import com.garrivik.milestone.events.EnableDisableCommentPostEvent
import com.garrivik.milestone.events.FetchChannelById
import com.garrivik.milestone.events.FetchFeedEvent
import com.garrivik.milestone.events.FetchStickyFeedsEvent
import com.garrivik.milestone.events.FileExtensionNotSupported
import com.garrivik.milestone.events.GroupLeaveEvent
import com.garrivik.milestone.events.OnMandatoryCustomAttributesEvent
import com.garrivik.milestone.events.PinUnpinEvent
import com.garrivik.milestone.events.ReactPostEvent
import com.garrivik.milestone.events.ReadAllEvent
import com.garrivik.milestone.events.ReadAllSubEvent
import com.garrivik.milestone.events.RegistrationRequiredEvent
import com.garrivik.milestone.events.ReportCommentEvent
import com.garrivik.milestone.events.SpotDetailLoaded
import com.garrivik.milestone.events.SpotUpdatedEvent
import com.garrivik.milestone.events.StartWorkManager
import com.garrivik.milestone.events.UnauthorizedAccess
import com.garrivik.milestone.events.UpdateAlertCountEvent
import com.garrivik.milestone.events.UpdateProfileFromServerEvent
import com.garrivik.milestone.events.UserActivityFeedAddEventOnActivityFragment
import com.garrivik.milestone.events.UserAlertAddEvent
import com.garrivik.milestone.events.UserAlertUnreadCountEvent
import com.garrivik.milestone.events.UserdeletedEvent
import com.garrivik.milestone.home.feedslist.ActivityPostListFragmentContract
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.PostGroupInfo
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.SpotGroupPreferences
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.ObjectHelper.getSize
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.ObjectHelper.isNotEmpty
import com.garrivik.milestone.utils.ObjectHelper.isSame
import com.garrivik.milestone.utils.SubmitTask
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import com.garrivik.milestone.utils.uploadProgress.UploadSizeExceedEvent
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import android.text.TextUtils

import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Feed state holder for the activity tab; the constructor is private, so instances come only from
 * createInstance, which also registers them on the bus. List lookups, persistence and comment
 * helpers are inherited from BasePostListStateManager, and the view hooks it calls are implemented
 * below by forwarding to the contract.
 */
class ActivityPostListStateManager private constructor(
    activityPostListFragmentContract: ActivityPostListFragmentContract.ViewModelContract?,
    scLogsManager: SCLogsManager,
    userRepository: UserRepository,
    private val spotApiService: SpotApiService,
    val bus: Bus,
    feedUtils: FeedUtils
) : BasePostListStateManager(feedUtils, userRepository), PostListStateManager {

    /**
     * Nullable and reassignable: destroyInstance sets it to null. Handlers that use ?. or a null
     * check then do nothing, while the forwarding overrides below dereference it with !! and throw
     * NullPointerException instead.
     */
    var viewModelContract = activityPostListFragmentContract
    /**
     * Set by onUnauthorizedAccess and cleared by registerBusEvent; onFetchChannelById reads it to
     * decide whether the stored spot must be wiped.
     */
    var isUnauthorised = false
    /**
     * True until the first channel join handled after creation; onChannelJoin uses it to tell that
     * first join apart from later ones.
     */
    var isBootUp = true
    val scLogsManager = scLogsManager
    /**
     * Unregisters the companion's instance only when it is this object, then drops the contract;
     * handlers that check for a null contract then do nothing.
     */
    override fun destroyInstance() {
        // Identity comparison (===), so only the exact object held in the companion is
        // unregistered and cleared here.
        if (getInstance() === this) {
            clearStateManagerData()
        }
        viewModelContract = null
    }

    @Subscribe
    fun onFetchPost(fetchFeedEvent: FetchFeedEvent) {
        // With no contract the fetch result is dropped without error.
        viewModelContract?.onFetchPost(fetchFeedEvent)
    }

    @Subscribe
    fun onCreateNewPost(createPostEvent: CreatePostEvent?) {
        // Runs on a main-thread coroutine, so this handler returns before the list is changed. Events with
        // no post or no post user are dropped.
        CoroutineScope(Dispatchers.Main).launch {
            // Checked inside the coroutine, so the bus call returns even for a dropped event.
            if (createPostEvent?.post?.user == null) {
                return@launch
            }
            // Starts as the event's post; it is swapped for the listed instance below when one
            // exists, so the field changes apply to the object the list already holds.
            var newFeed = createPostEvent.post!!
            //Check whether post is from logged in user or not.
            if (!isPostFromDifferentUser(newFeed.spotId, newFeed.user!!.id)) {
                // Transcode tracking only applies to posts with exactly one attachment: a non-null
                // transcodeStatus adds the id to the stored set, a null one removes it, and posts
                // with zero or several attachments leave the set unchanged.
                if (ObjectHelper.getSize(createPostEvent.post!!.attachments) == 1) {
                    if (createPostEvent.post!!.transcodeStatus != null) {
                        PreferenceManager.addToTranscodePostIds(createPostEvent.post!!.id)
                    } else {
                        PreferenceManager.removeFromTranscodePostIds(createPostEvent.post!!.id)
                    }
                }
                // Null when the post is not yet in the non-pinned list; this null also decides the
                // move branch further down.
                val post = getPostFromPostList(createPostEvent.post!!.id)
                if (post != null) {
                    newFeed = post
                }
                // Case-insensitive, so "Sponsored" or "sponsored" also takes this branch.
                if (!TextUtils.isEmpty(newFeed.type) && newFeed.type.equals(
                        "SPONSORED", ignoreCase = true
                    )
                ) {
                    scLogsManager.logDebug(
                        "CreatePostEvent",
                        "Post has been created by the user from micro apps - Sponsored Post"
                    )
                    // Custom-targeted posts are tagged "GROUPS", all others "ACTIVITY"; the same
                    // rule is applied in the other two branches of this method.
                    if (newFeed.isCustomTargeted) {
                        newFeed.postListingType = "GROUPS"
                    } else {
                        newFeed.postListingType = "ACTIVITY"
                    }
                    // The post is persisted before it is added to either list, so it is stored
                    // even when it is not shown.
                    storePostInDb(newFeed)
                    // A pinned sponsored post always goes to the top of the pinned list, and the
                    // view inserts row 0 and scrolls to it.
                    if (newFeed.isPinned) {
                        getPinnedPostsList().add(0, newFeed)
                        insertStickyPostsContentAtIndex(0, true)
                        SubmitTask(newFeed).execute()
                    } else {
                        // With an empty non-pinned list an unpinned sponsored post is stored but
                        // not inserted; only its modified date is recorded.
                        if (isNotEmpty(getPostList())) {
                            //get index of most recently added post.
                            val index = FeedUtils.getInstance()
                                .getIndexOfSyncedPost(getPostList(), newFeed)
                            // The list is changed first and the view is told afterwards, so the
                            // inserted row index matches the list the adapter reads.
                            getPostList().add(index, newFeed)
                            insertContentAtIndex(index, true)
                            SubmitTask(newFeed).execute()
                        }
                    }
                    updateLastModifiedDate(newFeed)
                    return@launch
                }
                scLogsManager.logDebug(
                    "CreatePostEvent",
                    "Post has been created by the user - Normal Post"
                )
                // Copies the server's attachments, schema version and transcode fields onto the
                // listed copy. It also marks the post not in sync and not an edit, and sets
                // uploadPercent to 100 so the progress row shows as complete.
                newFeed.attachments = createPostEvent.post!!.attachments
                newFeed.isEdit = false
                newFeed.schemaVersion = createPostEvent.post!!.schemaVersion
                newFeed.isInSync = false
                if (newFeed.isCustomTargeted) {
                    newFeed.postListingType = "GROUPS"
                } else {
                    newFeed.postListingType = "ACTIVITY"
                }
                newFeed.uploadPercent = 100
                newFeed.transcodeStatus = createPostEvent.post!!.transcodeStatus
                newFeed.transcodeId = createPostEvent.post!!.transcodeId
                //get current post index from list.
                val currentPostIndex = FeedUtils.getInstance()
                    .getPostIndexFromList(getPostList(), newFeed.id)
                // Stored before the list is rearranged, so the database copy already carries the
                // fields set above.
                storePostInDb(newFeed)
                if (!isEmpty(getPostList())) {
                    val index = FeedUtils.getInstance()
                        .getIndexOfSyncedPost(getPostList(), newFeed)
                    //if index is greater than zero ,means post is not created at 0 index,
                    // so remove this new feed from current position and add at index location.
                    // A post that is not listed yet (the server answered before its local copy
                    // was shown) has no row to move: currentPostIndex would be 0, another post's.
                    if (index > 0 && post != null) {
                        // Example: list [A, B, P] with P at currentPostIndex 2 and a synced index
                        // of 1; removeAt(2) gives [A, B], add(1, P) gives [A, P, B], and the view
                        // moves row 2 to row 1 without scrolling.
                        getPostList().removeAt(currentPostIndex)
                        getPostList().add(index, newFeed)
                        removeAndInsertContentAtIndex(currentPostIndex, index, false)
                        updateLastModifiedDate(newFeed)
                    } else { //else update post progress
                        // When the synced index is 0, or the post was not listed, nothing moves;
                        // only the row at currentPostIndex is redrawn with the upload-progress
                        // payload.
                        updateContentAtIndex(
                            currentPostIndex,
                            "UPLOAD_PROGRESS"
                        )
                        updateLastModifiedDate(newFeed)
                    }
                } else {
                    // With an empty list no move is possible, but the view is still asked to
                    // refresh currentPostIndex with the upload-progress payload.
                    updateContentAtIndex(
                        currentPostIndex,
                        "UPLOAD_PROGRESS"
                    )
                    updateLastModifiedDate(newFeed)
                }
                return@launch
            }
            //Post created by another user is added to the feed list when the update button is not shown.
            if (newFeed.isCustomTargeted) {
                newFeed.postListingType = "GROUPS"
            } else {
                newFeed.postListingType = "ACTIVITY"
            }
            storePostInDb(newFeed)
            // Null when there is no contract; since the check below compares against false, a null
            // result leaves the post stored but not inserted.
            val isUpdateButtonVisible =
                viewModelContract?.needToShowUpdateButton()
            // While the update button is showing, or the list is empty, another user's post is
            // only stored and its modified date recorded; no row is inserted.
            if (isNotEmpty(getPostList()) && isUpdateButtonVisible == false) {
                if (!TextUtils.isEmpty(newFeed.type) && (newFeed.type.equals(
                        "SPONSORED",
                        ignoreCase = true
                    )) && newFeed.sponsoredData != null
                ) {
                    // The !! cannot fail here, because the condition above already required
                    // sponsoredData to be non-null.
                    val sponsoredData: SponsoredData = newFeed.sponsoredData!!
                    // Only IDEABOX sponsored posts replace an existing copy in place. Other
                    // sponsored posts, and IDEABOX posts found in neither list, fall through to
                    // the plain insertion below.
                    if (sponsoredData.appName.equals(
                            "IDEABOX",
                            ignoreCase = true
                        )
                    ) {
                        // The non-pinned list is searched first; i counts rows so the view can be
                        // told which row the old copy occupied.
                        val post = getPostFromPostList(newFeed.id)
                        if (post != null) {
                            var i = 0
                            for (feed in getPostList()) {
                                if (newFeed.id.equals(feed.id, ignoreCase = true)) {
                                    //if it is an update from micro-apps, then new update would not carry other feed details,
                                    // so, set existing known values and update state manager feeds.
                                    if (newFeed.comments.isEmpty()) {
                                        newFeed.comments = feed.comments
                                        newFeed.likesCount = feed.likesCount
                                        newFeed.reactionsList = feed.reactionsList
                                        newFeed.viewsCount = feed.viewsCount
                                        newFeed.isUserLiked = feed.isUserLiked
                                        newFeed.isPinned = feed.isPinned
                                    }
                                    // Computed while the old copy is still in the list; the helper
                                    // then removes that copy and inserts the new object at this
                                    // index.
                                    val index =
                                        FeedUtils.getInstance()
                                            .getIndexOfSyncedPost(getPostList(), newFeed)
                                    removeLocalPostAddPostAtIndexInUnpinned(feed, newFeed, index)
                                    // The view moves row i to the synced index and scrolls to the
                                    // top, matching the remove-then-add just done on the list.
                                    removeAndInsertContentAtIndex(i, index, true)
                                    updateLastModifiedDate(newFeed)
                                    return@launch
                                }
                                i++
                            }
                        } else {
                            // Only reached when the post is not in the non-pinned list; the same
                            // in-place replacement is then tried in the pinned list.
                            val stickyPost = getPostFromStickyPostList(newFeed.id)
                            if (stickyPost != null) {
                                var i = 0
                                for (feed in getPinnedPostsList()) {
                                    if (newFeed.id.equals(feed.id, ignoreCase = true)) {
                                        //if it is an update from micro-apps, then new update would not carry other feed details,
                                        // so, set existing known values and update state manager feeds.
                                        if (newFeed.comments.isEmpty()) {
                                            newFeed.comments = feed.comments
                                            newFeed.likesCount = feed.likesCount
                                            newFeed.reactionsList = feed.reactionsList
                                            newFeed.viewsCount = feed.viewsCount
                                            newFeed.isUserLiked = feed.isUserLiked
                                            newFeed.isPinned = feed.isPinned
                                        }
                                        // The index is computed against the pinned list, because
                                        // the replacement stays among the pinned posts.
                                        val index = FeedUtils.getInstance()
                                            .getIndexOfSyncedPost(getPinnedPostsList(), newFeed)
                                        removeLocalPostAddPostAtIndexInPinned(feed, newFeed, index)
                                        removeAndInsertStickyPostsContentAtIndex(i, index, true)
                                        updateLastModifiedDate(newFeed)
                                        return@launch
                                    }
                                    i++
                                }
                            }
                        }
                    }
                }
                // Plain insertion: a pinned post goes to row 0 of the pinned list, and an unpinned
                // one goes to its synced index in the non-pinned list, with the view scrolling to
                // it in both cases.
                if (newFeed.isPinned) {
                    this@ActivityPostListStateManager.getPinnedPostsList().add(0, newFeed)
                    insertStickyPostsContentAtIndex(0, true)
                } else {
                    val index = FeedUtils.getInstance()
                        .getIndexOfSyncedPost(getPostList(), newFeed)
                    getPostList().add(index, newFeed)
                    insertContentAtIndex(index, true)
                }
                // Runs for both pinned and unpinned insertions, but not for the IDEABOX
                // replacements, which return before reaching this line.
                SubmitTask(newFeed).execute()
            }
            // Reached for every post from another user that was not replaced in place, including
            // posts that were only stored.
            updateLastModifiedDate(newFeed)
        }
    }

    @Subscribe
    fun onCreateNewPost(createPostEvent: CreateGroupPostEvent?) {
        // Group posts are normalised, then passed straight to the CreatePostEvent handler, not
        // re-posted on the bus.
        if (createPostEvent?.post != null) {
            // A fresh PostGroupInfo carries only id, name and the five preference flags copied
            // below; any other group fields on the incoming post are dropped.
            val groupInfo = PostGroupInfo()
            if (createPostEvent.post!!.groupInfo != null) {
                groupInfo.id = createPostEvent.post!!.groupInfo!!.id
                groupInfo.name = createPostEvent.post!!.groupInfo!!.name
            }
            val preference = SpotGroupPreferences()
            // Preferences are copied only when both the group info and its preferences are
            // non-empty, and each flag only when it is non-empty itself; any other flag keeps the
            // SpotGroupPreferences default.
            if (!isEmpty(createPostEvent.post!!.groupInfo)
                && !isEmpty(createPostEvent.post!!.groupInfo!!.spotGroupPreferences)
            ) {
                if (!isEmpty(createPostEvent.post!!.groupInfo!!.spotGroupPreferences!!.sponsoredCommentEnabled)) {
                    preference.sponsoredCommentEnabled =
                        createPostEvent.post!!.groupInfo!!.spotGroupPreferences!!.sponsoredCommentEnabled
                }
                if (!isEmpty(createPostEvent.post!!.groupInfo!!.spotGroupPreferences!!.sponsoredLikeEnabled)) {
                    preference.sponsoredLikeEnabled =
                        createPostEvent.post!!.groupInfo!!.spotGroupPreferences!!.sponsoredLikeEnabled
                }
                if (!isEmpty(createPostEvent.post!!.groupInfo!!.spotGroupPreferences!!.ugcEnabled)) {
                    preference.ugcEnabled =
                        createPostEvent.post!!.groupInfo!!.spotGroupPreferences!!.ugcEnabled
                }
                if (!isEmpty(createPostEvent.post!!.groupInfo!!.spotGroupPreferences!!.likeEnabled)) {
                    preference.likeEnabled =
                        createPostEvent.post!!.groupInfo!!.spotGroupPreferences!!.likeEnabled
                }
                if (!isEmpty(createPostEvent.post!!.groupInfo!!.spotGroupPreferences!!.commentEnabled)) {
                    preference.commentEnabled =
                        createPostEvent.post!!.groupInfo!!.spotGroupPreferences!!.commentEnabled
                }
                groupInfo.spotGroupPreferences = preference
            }
            // Replaces the group info on the event's own post object, so later readers of this
            // event see the trimmed copy.
            createPostEvent.post!!.groupInfo = groupInfo
            // Custom-targeted group posts stop here and never reach the activity list; the rest go
            // through the normal create flow, including its coroutine.
            if (!createPostEvent.post!!.isCustomTargeted) {
                onCreateNewPost(CreatePostEvent(createPostEvent.post!!))
            }
        }
    }

    @Subscribe
    fun onCreateNewPostError(createFeedPostErrorEvent: CreateFeedPostErrorEvent) {
        scLogsManager.logDebug("onCreateNewPostError " + createFeedPostErrorEvent.errorMsg)
        try {
            // Removes whatever post is first in the non-pinned list. An empty list throws
            // IndexOutOfBoundsException and a missing contract throws NullPointerException; either
            // is caught and logged, and loadGroupFragment is then skipped.
            removePostFromPostList(getPostList()[0].id)
            viewModelContract!!.loadGroupFragment(
                createFeedPostErrorEvent.errorCode,
                createFeedPostErrorEvent.errorMsg.toString()
            )
        } catch (ex: Exception) {
            scLogsManager.logDebug("onCreateNewPostError " + ex.message)
        }
    }

    @Subscribe
    fun onUploadProgressToserver(uploadProgressToServer: UploadProgressToServer) {
        // Only in-progress updates are applied: no error message, a percent above 0 and an upload
        // not yet finished. For example, a 0% update or one marked finished is ignored.
        if (isEmpty(uploadProgressToServer.errorMessage) && uploadProgressToServer.percent > 0 && !uploadProgressToServer.isUploadFinished) {
            // Lookup order is the non-pinned list first, then the pinned list; an id in neither
            // list is ignored.
            var post = getPostFromPostList(uploadProgressToServer.feedId)
            if (post == null) {
                post = getPostFromStickyPostList(uploadProgressToServer.feedId)
            }
            if (post != null) {
                post.uploadPercent = uploadProgressToServer.percent
                storePostInDb(post)
                // The pin flag picks which list the row index is computed from and which adapter
                // is told to redraw it.
                if (post.isPinned) {
                    updateStickyPostsContentAtIndex(
                        FeedUtils.getInstance()
                            .getPostIndexFromList(getPinnedPostsList(), post.id),
                        "UPLOAD_PROGRESS"
                    )
                } else {
                    updateContentAtIndex(
                        FeedUtils.getInstance().getPostIndexFromList(
                            getPostList(),
                            post.id
                        ), "UPLOAD_PROGRESS"
                    )
                }
            }
        }
    }

    @Subscribe
    fun onUploadFileLimitExceed(uploadSizeExceedEvent: UploadSizeExceedEvent?) {
        if (uploadSizeExceedEvent != null) {
            var post = getPostFromPostList(uploadSizeExceedEvent.feedId)
            if (post == null) {
                post = getPostFromStickyPostList(uploadSizeExceedEvent.feedId)
            }
            if (post != null) {
                // The flag is stored with the post, so a reload from the database keeps the
                // limit-exceeded state; the row is redrawn with the same upload-progress payload.
                post.isUploadLimitExceeded = true
                storePostInDb(post)
                if (post.isPinned) {
                    updateStickyPostsContentAtIndex(
                        FeedUtils.getInstance()
                            .getPostIndexFromList(getPinnedPostsList(), post.id),
                        "UPLOAD_PROGRESS"
                    )
                } else {
                    updateContentAtIndex(
                        FeedUtils.getInstance().getPostIndexFromList(
                            getPostList(),
                            post.id
                        ), "UPLOAD_PROGRESS"
                    )
                }
            }
        }
    }

    @Subscribe
    fun fileExtensionNotSupported(fileExtensionNotSupported: FileExtensionNotSupported?) {
        if (fileExtensionNotSupported != null) {
            var post = getPostFromPostList(fileExtensionNotSupported.feedId)
            if (post == null) {
                post = getPostFromStickyPostList(fileExtensionNotSupported.feedId)
            }
            if (post != null) {
                // Set once and never cleared by this class; the row is redrawn with the
                // upload-progress payload so the view can show the unsupported state.
                post.isFileExtensionNotSupported = true
                storePostInDb(post)
                if (post.isPinned) {
                    updateStickyPostsContentAtIndex(
                        FeedUtils.getInstance()
                            .getPostIndexFromList(getPinnedPostsList(), post.id),
                        "UPLOAD_PROGRESS"
                    )
                } else {
                    updateContentAtIndex(
                        FeedUtils.getInstance().getPostIndexFromList(
                            getPostList(),
                            post.id
                        ), "UPLOAD_PROGRESS"
                    )
                }
            }
        }
    }

    @Subscribe
    fun onDisableCancelUpload(disableCancelUpload: DisableCancelUpload?) {
        if (disableCancelUpload != null) {
            var post = getPostFromPostList(disableCancelUpload.feedId)
            if (post == null) {
                post = getPostFromStickyPostList(disableCancelUpload.feedId)
            }
            if (post != null) {
                // Marks the post as already uploaded, stores it and redraws the row with the
                // upload-progress payload.
                post.isUploadedToServer = true
                storePostInDb(post)
                if (post.isPinned) {
                    updateStickyPostsContentAtIndex(
                        FeedUtils.getInstance()
                            .getPostIndexFromList(getPinnedPostsList(), post.id),
                        "UPLOAD_PROGRESS"
                    )
                } else {
                    updateContentAtIndex(
                        FeedUtils.getInstance().getPostIndexFromList(
                            getPostList(),
                            post.id
                        ), "UPLOAD_PROGRESS"
                    )
                }
            }
        }
    }

    @Subscribe
    fun onShowRetryUploadPost(showRetryUploadPost: ShowRetryUploadPost?) {
        if (showRetryUploadPost != null) {
            var post = getPostFromPostList(showRetryUploadPost.feedId)
            if (post == null) {
                post = getPostFromStickyPostList(showRetryUploadPost.feedId)
            }
            if (post != null) {
                // Copied as given, so the same event type can both pause and resume the retry
                // state of a post.
                post.isUploadPaused = showRetryUploadPost.isUploadPaused
                storePostInDb(post)
                if (post.isPinned) {
                    updateStickyPostsContentAtIndex(
                        FeedUtils.getInstance()
                            .getPostIndexFromList(getPinnedPostsList(), post.id),
                        "UPLOAD_PROGRESS"
                    )
                } else {
                    updateContentAtIndex(
                        FeedUtils.getInstance().getPostIndexFromList(
                            getPostList(),
                            post.id
                        ), "UPLOAD_PROGRESS"
                    )
                }
            } else { //Handling comment upload failed separately.
                // When the id matches neither list, the same id and paused flag are handed to the
                // comment path instead.
                handleCommentUploadFailed(
                    showRetryUploadPost.feedId,
                    showRetryUploadPost.isUploadPaused
                )
            }
        }
    }

    //If there is any change in post to enable/disable comment post, it will update UI.
    @Subscribe
    fun onCommentEnableDisablePost(enableDisableCommentPostEvent: EnableDisableCommentPostEvent) {
        // Only the preferences are taken from the event; a post found in neither list is ignored
        // without storing anything or updating the modified date.
        if (enableDisableCommentPostEvent.post != null) {
            var feed = getPostFromPostList(enableDisableCommentPostEvent.post!!.id)
            if (feed == null) {
                feed = getPostFromStickyPostList(enableDisableCommentPostEvent.post!!.id)
            }
            if (feed == null) {
                return
            }
            feed.preferences = enableDisableCommentPostEvent.post!!.preferences
            storePostInDb(feed)
            if (feed.isPinned) {
                updateStickyPostsContentAtIndex(
                    getStickyPostIndexFromList(feed.id),
                    "ENABLE_DISABLE_COMMENT"
                )
            } else {
                updateContentAtIndex(
                    getPostIndexFromList(feed.id),
                    "ENABLE_DISABLE_COMMENT"
                )
            }
            // The date comes from the event's post, not from the listed copy that was just
            // updated.
            updateLastModifiedDate(enableDisableCommentPostEvent.post!!)
        }
    }

    @Subscribe
    fun onEditPost(editPostEvent: EditPostEvent) {
        // Lookup by the edited post's id, non-pinned list first; an unlisted post is ignored.
        var post = getPostFromPostList(editPostEvent.post.id)
        if (post == null) {
            post = getPostFromStickyPostList(editPostEvent.post.id)
        }
        if (post == null) return
        post.schemaVersion = editPostEvent.post.schemaVersion
        post.isInSync = false
        post.attachments = editPostEvent.post.attachments
        post.uploadPercent = 100
        post.isUploadPaused = false
        post.transcodeStatus = editPostEvent.post.transcodeStatus
        post.transcodeId = editPostEvent.post.transcodeId
        // isEdit is true only while a transcode status remains. For example, an edit that still
        // has a transcoding video keeps the edit state, and one without a status clears it.
        post.isEdit = !isEmpty(post.transcodeStatus)
        storePostInDb(post)
        if (post.isPinned) {
            // The index is read before the move. The same object is then removed and re-added at
            // 0, so an edited pinned post at row 3 moves to row 0 and the view scrolls to it.
            val stickyIndex = getStickyPostIndexFromList(post.id)
            removeLocalPostAddPostAtIndexInPinned(post, post, 0)
            removeAndInsertStickyPostsContentAtIndex(stickyIndex, 0, true)
        } else {
            // Edited non-pinned posts keep their position and get a full row refresh with no
            // payload.
            refreshContentAtIndex(getPostIndexFromList(post.id))
        }
        updateLastModifiedDate(editPostEvent.post)
    }

    @Subscribe
    fun onAddComment(createCommentEvent: CreateCommentEvent) {
        // Runs on the IO dispatcher, so the bus call returns before the comment is applied.
        CoroutineScope(Dispatchers.IO).launch {
            val createCommentResponse = createCommentEvent.comment
            // Responses without a user or a post are dropped before anything else runs.
            if (createCommentResponse.get_user() == null || createCommentResponse.get_post() == null) {
                return@launch
            }
            //Only comments from other users are applied here.
            if (isPostFromDifferentUser(
                    createCommentResponse.get_post().spotId,
                    createCommentResponse.get_user().id
                )
            ) {
                // The group state manager, when one exists, gets the comment first, wrapped as a
                // group comment event.
                val manager = getGroupPostListStateManagerInstance()
                manager?.onAddComment(CreateGroupCommentEvent(createCommentResponse))
                val comments = getCommentFromCommentCreateResponse(createCommentResponse)
                val isUpdateButtonVisible =
                    viewModelContract!!.needToShowUpdateButton()
                // With the update button hidden the comment is added to the listed post; with it
                // showing, the comment is only written to the database.
                if (!isUpdateButtonVisible) {
                    addCommentInPostList(comments)
                } else {
                    addCommentInDb(comments)
                }
                // Comments from the signed-in user leave the lists, the database and the modified
                // date untouched here.
                updateLastModifiedDate(createCommentResponse.get_post())
                return@launch
            }
        }
    }

    @Subscribe
    fun onDeletePost(deletePostEvent: DeletePostEvent) {
        // Removal needs either a user on the deleted post or an error that exactly matches the
        // task-conflict message; isSame does the comparison.
        if (deletePostEvent.post.user != null || isSame(
                "You can not Accept / Reject, Task picked by someone else",
                deletePostEvent.error
            )
        ) {
            removePostFromPostList(deletePostEvent.post.id)
            deletePostFromDb(deletePostEvent.post.id)
        }
        // The group state manager is notified in every case, even when nothing was removed from
        // this list.
        getGroupPostListStateManagerInstance()?.onDeletePost(deletePostEvent)
    }

    @Subscribe
    fun onGroupExit(groupLeaveEvent: GroupLeaveEvent) {
        // Runs on the IO dispatcher because the group's posts are read from the database.
        CoroutineScope(Dispatchers.IO).launch {
            val groupId = groupLeaveEvent.group.id
            //Remove every stored post of the left group from the feed list.
            val posts: List<Post>? = getSpotHomeCache().currentSpotId?.let {
                getActivityRepo().getAllPostsByGroupIdFromDb(
                    it,
                    groupId
                )
            }
            if (getSize(posts) > 0) {
                for (i in posts!!.indices) {
                    val post = posts[i]
                    // Each stored post of the group is removed by id; ids that are not listed have
                    // nothing to remove.
                    removePostFromPostList(post.id)
                }
            }
            // Afterwards, the first remaining post sets the modified date; an empty list makes the
            // call return at once.
            updateLastModifiedDate(getPostList())
        }
    }

    /**
     * Stores only the first post's modifiedAt. Example: for [P1 with groupId g1, P2], P1's date is
     * saved for spot and group g1 and also as the spot-wide date; with an empty groupId only the
     * spot-wide date is saved.
     */
    fun updateLastModifiedDate(postListFromServer: List<Post>) {
        if (isEmpty(postListFromServer)) {
            return
        }
        val lastModifiedDate =
            DateTimeUtils.getInstance().dateAsString(postListFromServer[0].modifiedAt)
        if (!isEmpty(postListFromServer[0].groupId)) {
            PreferenceManager.setLastModifiedDateGroup(
                lastModifiedDate,
                getCurrentSpotId(),
                postListFromServer[0].groupId
            )
        }
        PreferenceManager.setLastModifiedDate(lastModifiedDate, getCurrentSpotId())
    }

    @Subscribe
    fun onReportComment(reportCommentEvent: ReportCommentEvent) {
        val reportSpamComment = reportCommentEvent.reportSpamComment
        // A comment is removed only when the spam report exists and names a user; otherwise
        // nothing changes and a warning is logged.
        if (reportSpamComment.spamReport != null && isNotEmpty(reportSpamComment.spamReport!!.get_user())) {
            removeComment(reportCommentEvent)
        } else {
            scLogsManager.logWarn("updating data without new updates $reportSpamComment")
        }
    }

    @Subscribe
    fun onDeleteComment(deleteCommentEvent: DeleteCommentEvent?) {
        if (deleteCommentEvent != null) {
            // The group state manager handles the deletion before this list is changed.
            getGroupPostListStateManagerInstance()?.onDeleteComment(deleteCommentEvent)
            val deleteCommentResponse = deleteCommentEvent.deleteCommentResponse
            val deletedComment = deleteCommentResponse.deletedComment
            // Positional data-class accessors, used here as the comment id (first property) and
            // the post id (third property).
            val commentId = deletedComment.component1()
            val postId = deletedComment.component3()
            val comments = deleteCommentResponse.comments
            // The deleted comment is replaced by the first comment in the response, or by nothing
            // when the response has none left.
            removeCommentAndAddNextComment(
                postId,
                commentId,
                if (isNotEmpty(comments)) comments[0] else null
            )
            // The row is redrawn in whichever list holds the post, checking non-pinned first; a
            // post in neither list gets no view update.
            if (getPostFromPostList(postId) != null) {
                updateContentAtIndex(
                    getPostIndexFromList(deleteCommentEvent.deleteCommentResponse.deletedComment.postId),
                    "DELETE_COMMENT"
                )
            } else if (getPostFromStickyPostList(postId) != null) {
                updateStickyPostsContentAtIndex(
                    getStickyPostIndexFromList(deleteCommentEvent.deleteCommentResponse.deletedComment.postId),
                    "DELETE_COMMENT"
                )
            }
        }
    }

    @Subscribe
    fun onPinPost(pinUnpinEvent: PinUnpinEvent?) {
        // Needs a post id and a contract; the contract carries out the pin or unpin.
        if (pinUnpinEvent?.postId != null) {
            if (viewModelContract != null) {
                viewModelContract!!.pinPost(pinUnpinEvent)
            }
        }
    }

    @Subscribe
    fun onReactPost(reactPostEvent: ReactPostEvent) {
        // Delegates to the inherited event overload, which reports back through the two-argument
        // reactPost below.
        reactPost(reactPostEvent)
    }

    /**
     * These overrides are the base class's hooks into the view. Each forwards to the contract with
     * !!, so it throws once destroyInstance has cleared the contract.
     */
    override fun showUpdateBadge() {
        viewModelContract!!.showUpdateBadge()
    }

    override fun insertContent() {
        viewModelContract!!.insertContent()
    }

    override fun insertContentAtIndex(index: Int, needToScrollToTop: Boolean) {
        viewModelContract!!.insertContentAtIndex(index, needToScrollToTop)
    }

    override fun removeAndInsertContentAtIndex(
        removeIndex: Int,
        insertIndex: Int,
        needToScrollToTop: Boolean
    ) {
        viewModelContract!!.removeAndInsertContentAtIndex(removeIndex, insertIndex, needToScrollToTop)
    }

    override fun updateContentAtIndex(index: Int, pString: String) {
        viewModelContract!!.updateContentAtIndex(index, pString)
    }

    override fun refreshContentAtIndex(index: Int) {
        viewModelContract!!.refreshContentAtIndex(index)
    }

    /**
     * Every list edit in this class goes through the list returned here, and the view is then told
     * which rows changed.
     */
    override fun getPostList(): MutableList<Post> {
        return viewModelContract!!.getNonPinnedPostList()
    }

    override fun startNoFeedAnimation() {
        viewModelContract!!.startAnimation()
    }

    override fun reactPost(like: NewLike, isReacted: Boolean) {
        viewModelContract!!.reactPost(like, isReacted)
    }

    override fun reactComment(like: NewLike, isLiked: Boolean) {
        viewModelContract!!.reactComment(like, isLiked)
    }

    override fun isViewModelSubscribed(): Boolean {
        // False when the contract is cleared, so callers can check this before using the hooks
        // above.
        return viewModelContract != null && viewModelContract!!.isSubscribed()
    }

    @Subscribe
    fun onSocketConnected(socketConnectionEvent: SocketConnectionEvent?) {
        // Only the connected and reconnected actions trigger work; any other socket action is
        // ignored.
        if (socketConnectionEvent != null) if (socketConnectionEvent.action == SocketConnectionEvent.ACTION_SOCKET_CONNECTED || socketConnectionEvent.action == SocketConnectionEvent.ACTION_SOCKET_RECONNECTED) {
            startWorkManager()
            // Rejoins the current spot; its response arrives later as a ChannelJoinEvent handled
            // below.
            spotApiService.joinSpot(getCurrentSpotId())
        }
    }

    @ExcludeGenerated
    fun startWorkManager() {
        // Called only for its effect; the returned instance is not kept.
        StartWorkManager.getInstance(scLogsManager)
    }

    @Subscribe
    @Throws(InterruptedException::class)
    fun onChannelJoin(channelJoinEvent: ChannelJoinEvent) {
        // Every step below is skipped when the spot cache declines the join response.
        if (getSpotHomeCache().shouldHandleSpotJoinResponse(channelJoinEvent)) {
            val userChannelPreferences = channelJoinEvent.spot.user!!.userSpotPreferences
            // Both checks run before either result is acted on, so the sorting check is evaluated
            // even when preferences changed.
            val isUserSpotPreferenceChanged =
                getSpotHomeCache().hasUserSpotPreferencesChanged(
                    channelJoinEvent.channelDBID,
                    userChannelPreferences,
                    channelJoinEvent.spot.preferences
                )
            val isSortingChanged = getSpotHomeCache().verifyAndSaveSortingChange(
                getSpotHomeCache().currentSpotInfo,
                channelJoinEvent.spot
            )
            if (isUserSpotPreferenceChanged) {
                scLogsManager.logDebug("Displaying dialog - preferences changed")
                bus.post(SpotUpdatedEvent(1, null))
            }
            // One spot-info refetch covers either change; when both changed the request is still
            // made once.
            if (isUserSpotPreferenceChanged || isSortingChanged) {
                spotApiService.getSpotInfoById(getCurrentSpotId())
            }
            // The first handled join after creation only clears the flag. For example, boot then
            // two reconnects gives one silent join and two
            // ChannelJoinOnResumeOrInternetChangeEvent posts.
            if (isBootUp) {
                isBootUp = false
            } else {
                bus.post(ChannelJoinOnResumeOrInternetChangeEvent())
            }
            // These three requests go out on every handled join, whether or not it was the first
            // one.
            spotApiService.getUnreadAlertCount(channelJoinEvent.channelDBID)

            /*Fetch updated profile from server*/
            getUserService().getUserProfile()

            // Fetching admin information
            spotApiService.getAdminDetails(
                channelJoinEvent.channelDBID,
                mUserRepository.userInfo?.id
            )
        }
    }

    @ExcludeGenerated
    fun getUserService(): UserService {
        // Returns the shared user service, so the profile fetch in onChannelJoin goes through this
        // one method.
        return UserService.getInstance()
    }

    @ExcludeGenerated
    fun getSpotUtil(): SpotRepository {
        // Returns the shared spot repository used when clearing the stored spot id.
        return SpotRepository.getInstance()
    }

    @Subscribe
    @Throws(InterruptedException::class)
    fun onUpdateProfileFromServerEvent(userProfileEvent: UpdateProfileFromServerEvent) {
        val userProfileModel = userProfileEvent.userProfileModel
        // The seven profile fields are copied only when cached user info exists; the profile is
        // saved either way.
        val userInfo = mUserRepository.userInfo
        userInfo?.name = userProfileModel.name
        userInfo?.firstName = userProfileModel.firstName
        userInfo?.lastName = userProfileModel.lastName
        userInfo?.profileImage = userProfileModel.profileImage
        userInfo?.thumbNailImage = userProfileModel.thumbNailImage
        userInfo?.customUserDetailsList = userProfileModel.customFieldData
        userInfo?.externalUID = userProfileModel.externalUID
        mUserRepository.saveUserProfile(userProfileModel)
        val userProfileModelId = userProfileModel.id
        // The mandatory-field result both sets the cache's user-action flag and is posted as an
        // event, so both always see the same value.
        val isMandatoryFieldEmpty = mUserRepository.isMandatoryFieldEmpty(userProfileModelId)
        getSpotHomeCache().isShowUserActionView = isMandatoryFieldEmpty
        bus.post(OnMandatoryCustomAttributesEvent(isMandatoryFieldEmpty))
    }

    override fun registerBusEvent() {
        try {
            // Clearing the flag before registering means a new registration starts out authorised.
            isUnauthorised = false
            bus.register(this)
        } catch (exception: Exception) {
            scLogsManager.logWarn(exception)
        }
    }

    override fun unRegisterBusEvent() {
        try {
            // Otto's unregister throws IllegalArgumentException for an object that is not
            // registered; here that is caught and logged.
            bus.unregister(this)
        } catch (exception: Exception) {
            scLogsManager.logWarn(exception)
        }
    }

    @Subscribe
    fun onUserAlertAddEvent(userAlertAddEvent: UserAlertAddEvent?) {
        try {
            if (userAlertAddEvent?.userAlert != null) {
                // Matches text such as "+3 more": a plus sign, a digit from 1 to 9, more digits,
                // then " more". The pattern is compiled again on every alert.
                val pattern: Pattern = Pattern.compile("([+][1-9][0-9]*) more")
                // The unread count rises by one for an empty action or an action without that
                // text. For example, "liked your post" counts and "+12 more" does not.
                if (isEmpty(userAlertAddEvent.userAlert!!.action)) {
                    getSpotHomeCache().unreadUpdateCount = getSpotHomeCache().unreadUpdateCount + 1
                } else if (!pattern.matcher(userAlertAddEvent.userAlert!!.action).find()) {
                    getSpotHomeCache().unreadUpdateCount = getSpotHomeCache().unreadUpdateCount + 1
                }
                // Posted for every non-null alert, whether or not the count changed.
                bus.post(UserActivityFeedAddEventOnActivityFragment(userAlertAddEvent.userAlert!!))
                setUserActivityCountOnMenu()
            }
        } catch (exception: Exception) {
            scLogsManager.logWarn(exception)
        }
    }

    fun setUserActivityCountOnMenu(){
        // Skipped when the contract has been cleared.
        if (viewModelContract!=null)
        viewModelContract!!.setUserActivityCountOnMenu()
    }

    /**
     * Stores the unread alert count (negative counts are treated as zero),
     * posts an alert count update and refreshes the count on the menu.
     * */
    @Subscribe
    fun onUserAlertUnreadCountEvent(unreadCountEvent: UserAlertUnreadCountEvent) {
        // Negative counts become zero; for example, -3 is stored as 0.
        val unreadCount = if(unreadCountEvent.unreadCount>=0) unreadCountEvent.unreadCount else 0
        scLogsManager.logDebug("unreadcount", "received unread count: $unreadCount")
        getSpotHomeCache().unreadUpdateCount = unreadCount
        bus.post(UpdateAlertCountEvent())
        setUserActivityCountOnMenu()
    }

    /**
     * Forwards the read-all event as a reset event.
     * */
    @Subscribe
    fun readAllReceived(readAllEvent: ReadAllEvent?) {
        // Posted even when the incoming event is null.
        bus.post(ReadAllSubEvent())
    }

    fun onUserDeleted(userdeletedEvent: UserdeletedEvent) {
        onUnauthorizedAccess(UnauthorizedAccess(userdeletedEvent.msg))
    }

    fun onUnauthorizedAccess(unauthorizedAccess: UnauthorizedAccess) {
        // The flag is set before the refetch, so a FetchChannelById with spot info that arrives
        // afterwards clears the stored spot.
        isUnauthorised = true
        fetchChannel()
        val msg = unauthorizedAccess.msg
        // The redirect text is appended to the incoming message; a missing contract throws here,
        // after the flag and fetch are already done.
        viewModelContract!!.onUnAuthorizedAccess("$msg, So Redirecting to Validation Page")
    }

    fun fetchChannel() {
        // Enterprise builds skip the refetch, so the flag stays set without this request being
        // made.
        if (!ServerConfiguration.IS_ENTERPRISE) {
            spotApiService.getSpotInfoById(getCurrentSpotId())
        }
    }

    @Subscribe
    fun onRegistrationRequired(registrationRequiredEvent: RegistrationRequiredEvent) {
        onUnauthorizedAccess(UnauthorizedAccess(registrationRequiredEvent.msg))
    }

    @Subscribe
    fun onFetchChannelById(fetchChannelById: FetchChannelById?) {
        // Only responses that carry spot info, and only while the unauthorised flag is set, clear
        // the last spot id and the cached spot info.
        if (fetchChannelById?.spotInfo != null) {
            if (isUnauthorised) {
                getSpotUtil().storeLastSpotId(null)
                getSpotHomeCache().saveCurrentSpotInfo(null)
            }
        }
    }
    @Subscribe
    fun onSpotDetailLoaded(event: SpotDetailLoaded) {
        val currentSpotInfo = getSpotHomeCache().currentSpotInfo
        // Details for any spot other than the cached current one are ignored, as are all details
        // when nothing is cached.
        if (currentSpotInfo != null && isSame(event.spot.id, currentSpotInfo.id)) {
            getSpotHomeCache().saveCurrentSpotInfo(event.spot)
        }
    }
    @Subscribe
    fun onFetchStickyFeeds(fetchStickyFeedsEvent: FetchStickyFeedsEvent) {
        // Forwarded unchecked; with no contract this throws NullPointerException.
        viewModelContract!!.onFetchStickyFeeds(fetchStickyFeedsEvent)
    }

    override fun getPinnedPostsList(): MutableList<Post> {
        return viewModelContract!!.getPinnedPostList()
    }

    override fun insertStickyPostsContent() {
        viewModelContract!!.insertStickyPostsContent()
    }

    override fun updateStickyPostsContentAtIndex(index: Int, pString: String) {
        viewModelContract!!.updateStickyPostsContentAtIndex(index, pString)
    }

    override fun insertStickyPostsContentAtIndex(index: Int, needToScrollToStart: Boolean) {
        viewModelContract!!.insertStickyPostsContentAtIndex(index, needToScrollToStart)
    }

    override fun removeAndInsertStickyPostsContentAtIndex(
        removeIndex: Int,
        insertIndex: Int,
        needToScrollToStart: Boolean
    ) {
        viewModelContract!!.removeAndInsertStickyPostsContentAtIndex(
            removeIndex,
            insertIndex,
            needToScrollToStart
        )
    }

    override fun refreshStickyPostsContentAtIndex(index: Int) {
        viewModelContract!!.refreshStickyPostsContentAtIndex(index)
    }

    override fun removeLocalPostAddPostAtIndexInUnpinned(localPost: Post, post: Post, index: Int) {
        // The old copy is removed by equality, so index applies to the list after removal. For
        // example, [A, X, B] with X replaced by Y at 0 gives [Y, A, B].
        viewModelContract!!.getNonPinnedPostList().remove(localPost)
        viewModelContract!!.getNonPinnedPostList().add(index, post)
    }

    override fun removeLocalPostAddPostAtIndexInPinned(localPost: Post, post: Post, index: Int) {
        // Same remove-then-add on the pinned list; passing the same post for both arguments simply
        // moves it to index.
        viewModelContract!!.getPinnedPostList().remove(localPost)
        viewModelContract!!.getPinnedPostList().add(index, post)
    }

    companion object {
        /**
         * Holds the one registered instance; getInstance returns null before createInstance and
         * after clearStateManagerData.
         */
        private var instance: PostListStateManager? = null
        /**
         * Set by createInstance and read by onChannelJoin and onUpdateProfileFromServerEvent;
         * reading it before any createInstance throws UninitializedPropertyAccessException.
         */
        lateinit var mUserRepository: UserRepository
        fun getInstance(): PostListStateManager? {
            return instance
        }

        @JvmStatic
        fun createInstance(
            viewModelContract: ActivityPostListFragmentContract.ViewModelContract,
            scLogger: SCLogsManager,
            userRepository: UserRepository,
            spotApiService: SpotApiService,
            bus: Bus,
            feedUtils: FeedUtils
        ): PostListStateManager? {
            // The previous instance is unregistered first, so only one instance receives bus
            // events at a time.
            clearStateManagerData()
            instance = ActivityPostListStateManager(
                viewModelContract,
                scLogger,
                userRepository,
                spotApiService,
                bus,
                feedUtils
            )
            // Assigned after construction but before registration, so no handler can run before it
            // is set.
            mUserRepository = userRepository
            // Registration happens last; events start arriving only once the new instance is fully
            // set up.
            getInstance()!!.registerBusEvent()
            return getInstance()
        }

        @JvmStatic
        fun clearStateManagerData() {
            // Does nothing when no instance exists. It unregisters and forgets the instance but
            // leaves that instance's contract in place.
            if (getInstance() != null) {
                getInstance()!!.unRegisterBusEvent()
                instance = null
            }
        }
    }
}
