/*
 * Keeps a group feed in step with events from the Otto bus: the contract's pinned and non-pinned
 * post lists, the stored posts, and the on-screen items. Most handlers find the matching Post in
 * the non-pinned list, then the pinned list or the database. They change its fields, persist it
 * with storePostInDb, and then ask the contract to insert, move, update or refresh the item at
 * that post's index. The lists belong to the contract, and the handlers edit the lists that
 * getPostList and getPinnedPostsList return in place. The companion holds one current instance,
 * and createInstance unregisters the old one before it registers the new one. Upload and
 * comment-add events run in Dispatchers.IO coroutines, post creation runs on Dispatchers.Main, and
 * the other handlers run on the bus's posting thread.
 */
package com.garrivik.milestone.home.feedslist.state_manager

import android.text.TextUtils
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.CreateGroupCommentEvent
import com.garrivik.milestone.events.CreateGroupPostEvent
import com.garrivik.milestone.events.DeleteCommentEvent
import com.garrivik.milestone.events.DeletePostEvent
import com.garrivik.milestone.events.EditPostEvent
import com.garrivik.milestone.events.EnableDisableCommentPostEvent
import com.garrivik.milestone.events.FetchGroupFeedEvent
import com.garrivik.milestone.events.FetchGroupStickyFeedsEvent
import com.garrivik.milestone.events.PinUnpinEvent
import com.garrivik.milestone.events.ReactPostEvent
import com.garrivik.milestone.events.ReportCommentEvent
import com.garrivik.milestone.events.ReportGroupCommentEvent
import com.garrivik.milestone.home.feedslist.group.GroupPostListContract
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SubmitTask
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import com.garrivik.milestone.utils.uploadProgress.UploadSizeExceedEvent
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * viewModelContract is a var so destroyInstance can clear it. feedUtils is passed to the base
 * class and also kept here for the sorted-index and id-to-index lookups in the handlers.
 */
class GroupPostListStateManager(
    var viewModelContract: GroupPostListContract.ViewModelContract?,
    val bus: Bus,
    userRepository: UserRepository,
    private val feedUtils: FeedUtils
) : BasePostListStateManager(feedUtils, userRepository), PostListStateManager {

    /**
     * Forwards the fetch result unchanged. Both the contract and the event are dereferenced with
     * !!, so a null event or a cleared contract throws on the bus thread.
     */
    @Subscribe
    fun onFetchGroupPost(fetchGroupFeedEvent: FetchGroupFeedEvent?) {
        viewModelContract!!.onFetchPost(fetchGroupFeedEvent!!)
    }

    /**
     * Handles a created post in one of three branches, and each branch ends with
     * updateLastModifiedDate. A post for another group is only stored. A post by a different user
     * is stored and, unless the update button is due, merged into a list. Any other post is the
     * current user's own upload, which is moved to its sorted slot or redrawn in place.
     */
    @Subscribe
    fun onCreateNewPost(createPostEvent: CreateGroupPostEvent) {
        // A new scope is built for each event, so destroying this manager cancels nothing already
        // launched. Unlike the upload handlers, these list edits and contract calls run on the
        // main dispatcher.
        with(CoroutineScope(Dispatchers.Main)) {
            launch {
                // A post with no user is dropped entirely: nothing is stored and the last-modified
                // date is not touched.
                createPostEvent.post.user ?: return@launch

                // A null groupId counts as another group, so such a post takes this store-only
                // path.
                if (!isSameGroup(createPostEvent.post.groupId)) {
                    //instead of updating our current list, save this post in db
                    val post = createPostEvent.post

                    // Custom-targeted posts are stored under "GROUPS" and all others under
                    // "ACTIVITY". Every branch that stores a created post applies the same rule.
                    if (createPostEvent.post.isCustomTargeted) {
                        post.postListingType = "GROUPS"
                    } else {
                        post.postListingType = "ACTIVITY"
                    }

                    //set upload as finished
                    post.uploadPercent = 100
                    post.isInSync = false
                    post.schemaVersion = createPostEvent.post.schemaVersion
                    storePostInDb(post)
                    updateLastModifiedDate(createPostEvent.post)
                    return@launch
                }

                val spotId = createPostEvent.post.spotId

                // Posts by another user are written to the database first, so they are kept even
                // when the visible lists are not touched.
                if (isPostFromDifferentUser(spotId, createPostEvent.post.user!!.id)) {
                    if (createPostEvent.post.isCustomTargeted) {
                        createPostEvent.post.postListingType = "GROUPS"
                    } else {
                        createPostEvent.post.postListingType = "ACTIVITY"
                    }

                    storePostInDb(createPostEvent.post)

                    // When the contract says the update button is due, the post exists only in the
                    // database until the feed is reloaded.
                    if (!viewModelContract?.needToShowUpdateButton().isTrue) {
                        // A SPONSORED post whose sponsoredData appName is IDEABOX, and whose id is
                        // already listed, replaces the listed item. Both strings are compared
                        // ignoring case. An empty non-pinned list skips this whole check, even if
                        // the pinned list holds a match.
                        if (ObjectHelper.isNotEmpty(getPostList())
                            && !TextUtils.isEmpty(createPostEvent.post.type)
                            && "SPONSORED".equals(createPostEvent.post.type, true)
                            && createPostEvent.post.sponsoredData != null
                            && "IDEABOX".equals(
                                createPostEvent.post.sponsoredData!!.appName,
                                true
                            )
                        ) {
                            //sponsored post from ideabox, so, get all data from existing post

                            if (getPostFromPostList(createPostEvent.post.id) != null) {
                                // The id is matched ignoring case. When the incoming copy has no
                                // comments, it takes the comments, like count, reactions, view
                                // count, liked state and pinned state from the listed copy.
                                getPostList().forEachIndexed { index, postFromList ->
                                    if (createPostEvent.post.id.equals(
                                            postFromList.id,
                                            true
                                        )
                                    ) {
                                        if (createPostEvent.post.comments.isEmpty()) {
                                            createPostEvent.post.comments = postFromList.comments
                                            createPostEvent.post.likesCount = postFromList.likesCount
                                            createPostEvent.post.reactionsList = postFromList.reactionsList
                                            createPostEvent.post.viewsCount = postFromList.viewsCount
                                            createPostEvent.post.isUserLiked = postFromList.isUserLiked
                                            createPostEvent.post.isPinned = postFromList.isPinned
                                        }

                                        // The sorted slot is computed while the old copy is still
                                        // in the list. For example, if the old copy is at 3 and
                                        // sortedIndex is 0, the list swaps the objects at slot 0
                                        // and the view moves its item from 3 to 0 with a scroll to
                                        // top.
                                        val sortedIndex =
                                            feedUtils.getIndexOfSyncedPost(
                                                getPostList(),
                                                createPostEvent.post
                                            )
                                        removeLocalPostAddPostAtIndexInUnpinned(
                                            postFromList,
                                            createPostEvent.post,
                                            sortedIndex
                                        )
                                        removeAndInsertContentAtIndex(index, sortedIndex, true)
                                        updateLastModifiedDate(createPostEvent.post)
                                        // forEachIndexed is inline, so this labelled return ends
                                        // the whole coroutine, not just the iteration, and the
                                        // generic insert below is skipped.
                                        return@launch
                                    }
                                }
                            } else {
                                // If the post is not in the non-pinned list, the same merge is
                                // tried against pinned posts and their sticky items. If neither
                                // list holds it, control falls through to the plain insert.
                                if (getPostFromStickyPostList(createPostEvent.post.id) != null) {

                                    getPinnedPostsList().forEachIndexed { index, postFromList ->
                                        if (createPostEvent.post.id.equals(
                                                postFromList.id,
                                                true
                                            )
                                        ) {
                                            if (createPostEvent.post.comments.isEmpty()) {
                                                createPostEvent.post.comments = postFromList.comments
                                                createPostEvent.post.likesCount = postFromList.likesCount
                                                createPostEvent.post.reactionsList = postFromList.reactionsList
                                                createPostEvent.post.viewsCount = postFromList.viewsCount
                                                createPostEvent.post.isUserLiked = postFromList.isUserLiked
                                                createPostEvent.post.isPinned = postFromList.isPinned
                                            }

                                            val sortedIndex =
                                                feedUtils.getIndexOfSyncedPost(
                                                    getPinnedPostsList(),
                                                    createPostEvent.post
                                                )
                                            removeLocalPostAddPostAtIndexInPinned(
                                                postFromList,
                                                createPostEvent.post,
                                                sortedIndex
                                            )
                                            removeAndInsertStickyPostsContentAtIndex(
                                                index,
                                                sortedIndex,
                                                true
                                            )
                                            updateLastModifiedDate(createPostEvent.post)
                                            return@launch
                                        }
                                    }
                                }
                            }
                        }

                        // A pinned post goes to the front of the pinned list and any other post
                        // goes to its sorted slot in the non-pinned list. Both steps are skipped
                        // when the target list is empty or already contains an equal post, so an
                        // empty feed is never seeded from here.
                        if (createPostEvent.post.isPinned) {
                            if (ObjectHelper.isNotEmpty(getPinnedPostsList()) && !getPinnedPostsList().contains(
                                    createPostEvent.post
                                )
                            ) {
                                getPinnedPostsList().add(0, createPostEvent.post)
                                insertStickyPostsContentAtIndex(0, true)
                                SubmitTask(createPostEvent.post).execute()
                            }
                        } else {
                            if (ObjectHelper.isNotEmpty(getPostList()) && !getPostList().contains(
                                    createPostEvent.post
                                )
                            ) {
                                val sortedIndex = feedUtils.getIndexOfSyncedPost(getPostList(), createPostEvent.post)
                                getPostList().add(sortedIndex, createPostEvent.post)
                                insertContentAtIndex(sortedIndex, true)
                                SubmitTask(createPostEvent.post).execute()
                            }
                        }
                    }
                    updateLastModifiedDate(createPostEvent.post)
                    return@launch
                }

                //keep track of single attachment posts being transcoded
                if (createPostEvent.post.attachments.size == 1) {
                    // Only single-attachment posts are tracked. A non-null transcodeStatus adds
                    // the id to the transcode ids kept by PreferenceManager, and a null status
                    // removes it.
                    if (createPostEvent.post.transcodeStatus != null) {
                        PreferenceManager.addToTranscodePostIds(createPostEvent.post.id)
                    } else {
                        PreferenceManager.removeFromTranscodePostIds(createPostEvent.post.id)
                    }
                }

                //when available in non pinned list, then, use that post
                val post = getPostFromPostList(createPostEvent.post.id) ?: createPostEvent.post

                //check whether user has created a post from micro apps or not
                if (!TextUtils.isEmpty(post.type)
                    && "SPONSORED".equals(post.type, true)
                ) {

                    // From here the post is the listed copy when the non-pinned list has that id,
                    // and the event's post otherwise, so edits change the on-screen object.
                    // Sponsored posts by this user are stored and inserted like other users' posts
                    // but with no emptiness check, so they also go into an empty list.
                    SCLogsManager.getSCLogger()
                        .logDebug(
                            "CreatePostEvent",
                            "Post has been created by the user from micro apps - Sponsored Post"
                        )
                    //we need to save custom targeted posts in GROUPS type
                    if (post.isCustomTargeted) {
                        post.postListingType = "GROUPS"
                    } else {
                        post.postListingType = "ACTIVITY"
                    }
                    storePostInDb(post)

                    if (post.isPinned) {
                        if (!getPinnedPostsList().contains(post)) {
                            getPinnedPostsList().add(0, post)
                            insertStickyPostsContentAtIndex(0, true)
                            SubmitTask(post).execute()
                        }
                    } else {
                        if (!getPostList().contains(post)) {
                            val sortedIndex = feedUtils.getIndexOfSyncedPost(getPostList(), post)
                            getPostList().add(sortedIndex, post)
                            insertContentAtIndex(sortedIndex, true)
                            SubmitTask(post).execute()
                        }
                    }
                    updateLastModifiedDate(post)
                    return@launch
                }

                SCLogsManager.getSCLogger()
                    .logDebug("CreatePostEvent", "Post has been created by the user - Normal Post")

                // For the user's normal post, attachments, schema version and transcode fields
                // come from the event, isEdit is cleared, and the upload is marked complete.
                post.attachments = createPostEvent.post.attachments
                post.isEdit = false
                post.schemaVersion = createPostEvent.post.schemaVersion
                post.isInSync = false

                if (post.isCustomTargeted) {
                    post.postListingType = "GROUPS"
                } else {
                    post.postListingType = "ACTIVITY"
                }

                post.uploadPercent = 100
                //media attached post will come as transcode, so, track them
                post.transcodeStatus = createPostEvent.post.transcodeStatus
                post.transcodeId = createPostEvent.post.transcodeId
                // A negative index is treated below as "not in the non-pinned list".
                val index = feedUtils.getPostIndexFromList(getPostList(), post.id)
                storePostInDb(post)
                // With an empty non-pinned list nothing is inserted. Only an UPLOAD_PROGRESS
                // update is sent for the looked-up index.
                if (ObjectHelper.isEmpty(getPostList())) {
                    updateContentAtIndex(index, "UPLOAD_PROGRESS")
                    updateLastModifiedDate(createPostEvent.post)
                    return@launch
                }

                val sortedIndex = feedUtils.getIndexOfSyncedPost(getPostList(), post)
                // A positive sorted slot moves or inserts the post. For example, if the post is at
                // 0 and sortedIndex is 2, it is removed from 0 and added at 2, and the view is
                // moved without scrolling. If the post is absent, it is added at 2 with a scroll
                // to top. A slot of 0 skips any move and only redraws the item at index.
                if (sortedIndex > 0) {
                    if (index < 0) {
                        getPostList().add(sortedIndex, post)
                        insertContentAtIndex(sortedIndex, true)
                        updateLastModifiedDate(createPostEvent.post)
                        return@launch
                    }
                    // The list is edited first, and removeAndInsertContentAtIndex then mirrors the
                    // same move in the view.
                    getPostList().removeAt(index)
                    getPostList().add(sortedIndex, post)
                    removeAndInsertContentAtIndex(index, sortedIndex, false)
                    updateLastModifiedDate(createPostEvent.post)
                    return@launch
                }

                //updating post on top of list
                updateContentAtIndex(index, "UPLOAD_PROGRESS")
                updateLastModifiedDate(createPostEvent.post)
                return@launch
            }
        }
    }

    /**
     * The listed post gets the paused flag, is stored, and its item is redrawn. Otherwise only the
     * stored copy is changed. The pinned list is not consulted, so a pinned post reaches only the
     * database branch.
     */
    @Subscribe
    fun onShowRetryUploadPost(showRetryUploadPost: ShowRetryUploadPost?) {
        CoroutineScope(Dispatchers.IO).launch {
            showRetryUploadPost ?: return@launch

            //set upload paused state
            val post: Post? = getPostFromPostList(showRetryUploadPost.feedId)

            if (post != null) {
                val index = feedUtils.getPostIndexFromList(getPostList(), post.id)
                post.isUploadPaused = showRetryUploadPost.isUploadPaused
                storePostInDb(post)
                updateContentAtIndex(index, "UPLOAD_PROGRESS")
                return@launch
            }

            val postFromDb = getPostFromDb(showRetryUploadPost.feedId)

            if (postFromDb != null) {
                postFromDb.isUploadPaused = showRetryUploadPost.isUploadPaused
                storePostInDb(postFromDb)
            }
        }
    }

    @Subscribe
    fun onUploadProgressToserver(uploadProgressToServer: UploadProgressToServer) {
        CoroutineScope(Dispatchers.IO).launch {
            // && binds tighter than ||, so an event is skipped when it has a non-empty error
            // message, or its percent is 0 or below, or the upload is finished. For example,
            // percent 45 with no error sets uploadPercent to 45, stores the post, and redraws it
            // with UPLOAD_PROGRESS.
            if (uploadProgressToServer.errorMessage != null
                && ObjectHelper.isNotEmpty(uploadProgressToServer.errorMessage)
                || uploadProgressToServer.percent <= 0
                || uploadProgressToServer.isUploadFinished
            ) {
                return@launch
            }

            val post: Post? = getPostFromPostList(uploadProgressToServer.feedId)

            if (!ObjectHelper.isEmpty(post)) {
                if (post != null) {
                    val index = feedUtils.getPostIndexFromList(getPostList(), post.id)
                    post.uploadPercent = uploadProgressToServer.percent
                    storePostInDb(post)
                    updateContentAtIndex(index, "UPLOAD_PROGRESS")
                }
                return@launch
            }

            // When the post is not in the non-pinned list, the progress is written to the stored
            // copy only, so it is not lost while off screen.
            val postFromDb = getPostFromDb(uploadProgressToServer.feedId)

            if (!ObjectHelper.isEmpty(postFromDb)) {
                postFromDb!!.uploadPercent = uploadProgressToServer.percent
                storePostInDb(postFromDb)
            }
        }
    }

    /**
     * This class only ever sets isUploadLimitExceeded to true. The lookup order is the same as for
     * progress: the listed post first, then the database.
     */
    @Subscribe
    fun onUploadFileLimitExceed(uploadSizeExceedEvent: UploadSizeExceedEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            val post: Post? = getPostFromPostList(uploadSizeExceedEvent.feedId)

            if (post != null) {
                val index = feedUtils.getPostIndexFromList(getPostList(), post.id)
                post.isUploadLimitExceeded = true
                storePostInDb(post)
                updateContentAtIndex(index, "UPLOAD_PROGRESS")
                return@launch
            }

            val postFromDb = getPostFromDb(uploadSizeExceedEvent.feedId)

            if (postFromDb != null) {
                postFromDb.isUploadLimitExceeded = true
                storePostInDb(postFromDb)
            }
        }
    }

    /**
     * Marks the upload as having reached the server, with the same listed-then-stored lookup and
     * an UPLOAD_PROGRESS redraw.
     */
    @Subscribe
    fun onDisableCancelUpload(disableCancelUpload: DisableCancelUpload) {
        CoroutineScope(Dispatchers.IO).launch {
            val post: Post? = getPostFromPostList(disableCancelUpload.feedId)

            if (post != null) {
                val index = feedUtils.getPostIndexFromList(getPostList(), post.id)
                post.isUploadedToServer = true
                storePostInDb(post)
                updateContentAtIndex(index, "UPLOAD_PROGRESS")
                return@launch
            }

            val postFromDb = getPostFromDb(disableCancelUpload.feedId)

            if (postFromDb != null) {
                postFromDb.isUploadedToServer = true
                storePostInDb(postFromDb)
            }
        }
    }

    @ExcludeGenerated
    fun isSameGroup(groupId: String?): Boolean {
        // The comparison ignores case, so "ABC" matches a group id of "abc". A null id is always
        // false. A cleared contract throws here.
        if (groupId != null && groupId.equals(viewModelContract!!.group.id, true)) {
            return true
        }
        return false
    }

    /**
     * On IO, this drops null events, comments without a user, comments on another group's post,
     * and comments by the current user. Other comments are converted, stored, and added to the
     * listed post when no update button is due.
     */
    @Subscribe
    fun onAddComment(createCommentEvent: CreateGroupCommentEvent?) {
        with(CoroutineScope(Dispatchers.IO)) {
            launch {
                //if not user's post, then only process it
                createCommentEvent ?: return@launch
                val commentCreateResponse = createCommentEvent.comment

                try {
                    commentCreateResponse._user ?: return@launch
                    if (!isSameGroup(commentCreateResponse._post.groupId)) {
                        return@launch
                    }

                    val spotId = commentCreateResponse._post.spotId
                    if (!isPostFromDifferentUser(spotId, commentCreateResponse._user.id)) {
                        return@launch
                    }

                    val comment =
                        getCommentFromCommentCreateResponse(commentCreateResponse)
                    addCommentInDb(comment)
                    if (!viewModelContract!!.needToShowUpdateButton()) {
                        addCommentInPostList(comment)
                    } else {
                        addCommentInDb(comment)
                    }
                    updateLastModifiedDate(commentCreateResponse._post)
                } catch (e: Exception) {
                    // Any exception in these steps, including a null dereference of the contract,
                    // is logged as a warning and not rethrown.
                    SCLogsManager.getSCLogger().logWarn(e)
                }
            }
        }
    }

    @Subscribe
    fun onCommentEnableDisablePost(enableDisableCommentPostEvent: EnableDisableCommentPostEvent) {
        // Unlike onAddComment, this runs on the bus's posting thread and not on the IO
        // dispatcher.
        Logger.d("edit post event: $enableDisableCommentPostEvent")
        // The post is looked up in the non-pinned list first, then the pinned list. If it is in
        // neither, nothing is stored and the last-modified date is left unchanged.
        enableDisableCommentPostEvent.post ?: return

        var post: Post? = getPostFromPostList(enableDisableCommentPostEvent.post.id)

        if (post == null) {
            post = getPostFromStickyPostList(enableDisableCommentPostEvent.post.id)
        }

        if (post == null) {
            return
        }
        // Only preferences are copied from the event. The listed object is changed in place and
        // then persisted.
        post.preferences = enableDisableCommentPostEvent.post.preferences

        storePostInDb(post)

        // The listed copy's isPinned decides which section is redrawn with ENABLE_DISABLE_COMMENT.
        if (post.isPinned) {
            updateStickyPostsContentAtIndex(
                getStickyPostIndexFromList(post.id),
                "ENABLE_DISABLE_COMMENT"
            )
        } else {
            updateContentAtIndex(getPostIndexFromList(post.id), "ENABLE_DISABLE_COMMENT")
        }
        updateLastModifiedDate(enableDisableCommentPostEvent.post)
    }

    @Subscribe
    fun onEditPost(editPostEvent: EditPostEvent) {
        var post: Post? = getPostFromPostList(editPostEvent.post.id)

        if (post == null) {
            post = getPostFromStickyPostList(editPostEvent.post.id)
        }

        // If the edited post is in neither list, the event is ignored, including for the database
        // and the last-modified date.
        if (post != null) {
            post.isInSync = false
            post.schemaVersion = editPostEvent.post.schemaVersion
            post.uploadPercent = 100

            //track transcode details of the edited post
            post.transcodeStatus = editPostEvent.post.transcodeStatus
            // isEdit on the next line follows whether ObjectHelper finds the copied status
            // non-empty. For example, an edit with a pending transcode stays marked as edited.
            post.transcodeId = editPostEvent.post.transcodeId

            //mark post as edited while transcode status is pending
            post.isEdit = !ObjectHelper.isEmpty(post.transcodeStatus)
            // Clears any paused state left from an earlier upload, so the edited post is not shown
            // as paused.
            post.isUploadPaused = false

            storePostInDb(post)
            updateLastModifiedDate(editPostEvent.post)

            // Pinned posts are refreshed in the sticky section and others in the main list, each
            // at the index of their id.
            if (post.isPinned) {
                refreshStickyPostsContentAtIndex(getStickyPostIndexFromList(post.id))
            } else {
                refreshContentAtIndex(getPostIndexFromList(post.id))
            }
        }
    }

    @Subscribe
    fun onDeletePost(deletePostEvent: DeletePostEvent?) {
        val user = deletePostEvent?.post?.user
        // Deletion happens in two cases. The first is a post with a user that belongs to this
        // group. The second is any post whose error equals the task-conflict message exactly. Both
        // remove the post from the lists and from the database. Other events are ignored.
        if (user != null && isSameGroup(deletePostEvent?.post?.groupId)) {
            removePostFromPostList(deletePostEvent!!.post.id)
            deletePostFromDb(deletePostEvent.post.id)
        } else if (deletePostEvent?.post != null && ObjectHelper.isSame(
                "You can not Accept / Reject, Task picked by someone else",
                deletePostEvent.error
            )
        ) {
            removePostFromPostList(deletePostEvent.post.id)
            deletePostFromDb(deletePostEvent.post.id)
        }
    }

    @Subscribe
    fun onReportComment(reportCommentEvent: ReportGroupCommentEvent) {
        val reportSpamComment = reportCommentEvent.reportSpamComment

        // The comment is removed only when the spam report has a non-empty user and a group that
        // matches this one. Any other report is just logged.
        if (reportSpamComment.spamReport != null && ObjectHelper.isNotEmpty(reportSpamComment.spamReport!!._user)
            && isSameGroup(reportSpamComment.spamReport!!._group)
        ) {
            removeComment(reportCommentEvent as ReportCommentEvent)
        } else {
            SCLogsManager.getSCLogger().logWarn("updating data without new updates $reportSpamComment")
        }
    }

    @Subscribe
    fun onDeleteComment(deleteCommentEvent: DeleteCommentEvent?) {
        deleteCommentEvent?.let {
            val deleteCommentResponse = it.deleteCommentResponse
            // Destructuring takes the first component as the comment id and the third as the post
            // id, and skips the second.
            val (commentId, _, postId) = deleteCommentResponse.deletedComment

            val comments = deleteCommentResponse.comments

            // The first remaining comment replaces the deleted one, or null when the returned list
            // is null or empty.
            removeCommentAndAddNextComment(postId, commentId, if (!comments.isNullOrEmpty()) {
                comments[0]
            } else {
                null
            })

            val postIndex = feedUtils.getPostIndexFromList(
                getPostList(),
                deleteCommentEvent.deleteCommentResponse.deletedComment.postId
            )
            // Only posts found in the non-pinned list are redrawn with DELETE_COMMENT. The group
            // id is not checked here.
            if (postIndex > -1) {
                updateContentAtIndex(postIndex, "DELETE_COMMENT")
            }
        }
    }

    @Subscribe
    fun onReactPost(reactPostEvent: ReactPostEvent) {
        // Only reactions whose like carries a post in this group are passed on.
        if (reactPostEvent.like._post != null && isSameGroup(reactPostEvent.like._post.groupId)) {
            reactPost(reactPostEvent)
        }
    }

    @Subscribe
    fun onPinPost(pinUnpinEvent: PinUnpinEvent?) {
        // Events without a postId are ignored. The ?. call skips pinning silently once the
        // contract is cleared.
        if (pinUnpinEvent?.postId != null) {
            viewModelContract?.pinPost(pinUnpinEvent)
        }
    }

    /**
     * The overrides from here on map the base class's view and list callbacks one-to-one onto the
     * contract. The handlers above edit whatever list the getters return, in place.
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
        viewModelContract!!.removeAndInsertContentAtIndex(
            removeIndex,
            insertIndex,
            needToScrollToTop
        )
    }

    override fun updateContentAtIndex(index: Int, pString: String) {
        viewModelContract!!.updateContentAtIndex(index, pString)
    }

    override fun refreshContentAtIndex(index: Int) {
        viewModelContract!!.refreshContentAtIndex(index)
    }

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

    @ExcludeGenerated
    override fun isViewModelSubscribed(): Boolean {
        // Returns false when the contract is null or reports that it is not subscribed.
        if (viewModelContract != null) {
            if (viewModelContract!!.isSubscribed()) {
                return true
            }
        }
        return false
    }

    override fun registerBusEvent() {
        // A failure to register is logged, with its message or an empty string, and creation
        // continues.
        try {
            bus.register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e.message ?: "")
        }
    }

    override fun unRegisterBusEvent() {
        // Otto's unregister throws for an object it does not hold, so a repeated call ends here as
        // a logged warning.
        try {
            bus.unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e.message ?: "")
        }
    }

    /**
     * clearStateManagerData is called only when this object is the companion's current instance.
     * Clearing the contract afterwards makes later delegate calls throw.
     */
    override fun destroyInstance() {
        if (getInstance() === this) {
            clearStateManagerData()
        }
        // The contract is cleared even when another instance is current. A stale manager stops
        // forwarding, while the current one stays registered.
        viewModelContract = null
    }

    @Subscribe
    fun onFetchGroupStickyPost(fetchGroupStickyFeedsEvent: FetchGroupStickyFeedsEvent?) {
        // Like onFetchGroupPost, this throws if the event is null or the contract is cleared.
        viewModelContract!!.onFetchGroupStickyFeeds(fetchGroupStickyFeedsEvent!!)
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

    /**
     * The old object is removed and the replacement is inserted at the given index. The caller
     * computed that index before the removal, and it moves the view separately.
     */
    override fun removeLocalPostAddPostAtIndexInUnpinned(localPost: Post, post: Post, index: Int) {
        viewModelContract!!.getNonPinnedPostList().remove(localPost)
        viewModelContract!!.getNonPinnedPostList().add(index, post)
    }

    /**
     * Pinned counterpart: the same remove-then-insert on the contract's pinned list.
     */
    override fun removeLocalPostAddPostAtIndexInPinned(localPost: Post, post: Post, index: Int) {
        viewModelContract!!.getPinnedPostList().remove(localPost)
        viewModelContract!!.getPinnedPostList().add(index, post)
    }

    companion object {
        /**
         * Holds at most one current manager. createInstance replaces it and clearStateManagerData
         * drops it.
         */
        private var instance: PostListStateManager? = null

        fun getInstance(): PostListStateManager? {
            return instance
        }

        /**
         * The previous instance is unregistered and forgotten, but its contract is not cleared
         * here. The new manager is built, registered on the bus through a cast back to this class,
         * and returned.
         */
        fun createInstance(
            viewModelContract: GroupPostListContract.ViewModelContract?,
            bus: Bus,
            userRepository: UserRepository,
            feedUtils: FeedUtils
        ): PostListStateManager? {
            //destroy previous object
            clearStateManagerData()
            instance = GroupPostListStateManager(viewModelContract, bus, userRepository, feedUtils)

            //register current object for bus events
            (getInstance() as GroupPostListStateManager).registerBusEvent()
            return getInstance()
        }

        fun clearStateManagerData() {
            // Does nothing when no instance exists, so calling it twice is harmless.
            if (getInstance() != null) {
                getInstance()!!.unRegisterBusEvent()
                instance = null
            }
        }
    }
}
