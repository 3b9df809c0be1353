/*
 * Keeps a feed's in-memory regular and pinned post lists in step with incoming changes to posts,
 * comments and reactions, and copies each change to the local database. Subclasses supply the two
 * lists through getPostList and getPinnedPostsList, and they supply the view callbacks that
 * insert, refresh, update or move content at an index. This base class finds the post, changes the
 * list in place, and then reports the same index to the matching callback. Many list changes run
 * through GarriVikBackgroundThread. Database writes go through storePostInDb, which launches a new
 * IO coroutine per call, so a write can still be running after the method that started it returns.
 */
package com.garrivik.milestone.home.feedslist.state_manager

import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ReactPostEvent
import com.garrivik.milestone.events.RemoveStickyFeedsContainerEvent
import com.garrivik.milestone.events.ReportCommentEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.FeedListUtils
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * feedUtils does every lookup of a post or its index by id. userRepository supplies the current
 * user for some checks, while isSameUser reads UserRepository.instance directly.
 */
abstract class BasePostListStateManager(
    private val feedUtils: FeedUtils,
    val userRepository: UserRepository
) : PostListStateManager {

    /**
     * Returns the shared cache on every call, so the current spot id and sorting order are read
     * fresh each time they are used.
     */
    @ExcludeGenerated
    fun getSpotHomeCache(): SpotHomeUtilsMemoryCache {
        return SpotHomeUtilsMemoryCache.getInstance()
    }

    /**
     * get current spotId
     * @return :The current spotId
     */
    @ExcludeGenerated
    fun getCurrentSpotId(): String? {
        return getSpotHomeCache().currentSpotId
    }

    /**
     * Checks whether current post list is from same spotId for which the post is coming
     * and the user isn't same, then show update button
     * @param spotId : Id of the spot the post belongs to
     * @param userId : Id of the user who created the post
     * @return : True or False depending on post is from same spot and different user
     */
    fun isPostFromDifferentUser(spotId: String, userId: String): Boolean {
        // The method has a side effect: showUpdateBadge is called just before it returns true. For
        // example, spotId "Abc" with the cached spot "abc" and a userId other than the current
        // user's shows the badge and returns true. A matching user or another spot returns false
        // with no side effect.
        if (isSameSpot(spotId)) {
            if (!isSameUser(userId)) {
                showUpdateBadge()
                return true
            }
        }
        return false
    }

    /**
     * Create a new comment from the comment creation response
     * @param commentCreateResponse : The response for comment creation
     * @return : Returns the new comment from the response
     */
    @ExcludeGenerated
    fun getCommentFromCommentCreateResponse(commentCreateResponse: CommentCreateResponse): Comment {
        return PostListStateManageUtils.createNewCommentFromCommentCreateResponse(
            commentCreateResponse
        )
    }

    @ExcludeGenerated
    fun isSameSpot(spotId: String?): Boolean {
        // The comparison ignores case. A null spotId never matches, and a null cached spot id
        // never matches a non-null spotId either.
        if (spotId != null && spotId.equals(getSpotHomeCache().currentSpotId, true)) {
            return true
        }
        return false
    }

    @ExcludeGenerated
    fun isSameUser(userId: String?): Boolean {
        // If the repository has no userInfo, no non-null userId matches, so every author counts as
        // a different user.
        if (userId != null && userId.equals(
                UserRepository.instance.userInfo?.id,
                true
            )
        ) {
            return true
        }
        return false
    }

    /**
     * Remove the comment with particular Id from the comment list and add another comment to the list
     * @param postId : The Id of the post
     * @param commentId : The Id of the comment
     * @param comment : The new comment to be added
     */
    fun removeCommentAndAddNextComment(postId: String?, commentId: String?, comment: Comment?) {
        // removeComment returns a new empty list when the post or comment is not found. In that
        // case the replacement comment is added only to that fresh list, which no post holds, so
        // no post changes.
        addNextComment(removeComment(postId, commentId), comment)
    }

    /**
     * Adds a comment to the comment list
     * @param commentList : The list of comments
     * @param comment : The comment to be added
     */
    private fun addNextComment(commentList: MutableList<Comment>?, comment: Comment?) {
        if (comment != null && commentList != null) {
            // With two or more entries, the comment overwrites the second slot instead of being
            // inserted. For example, [c0, c1, c2] becomes [c0, new, c2]. With zero or one entries
            // it is appended: [c0] becomes [c0, new].
            if (commentList.size > 1) {
                commentList[1] = comment
            } else {
                commentList.add(comment)
            }
        }
    }

    /**
     * Remove a comment from the comment list of a particular post
     * @param postId : The Id of the post
     * @param commentId : The Id of the comment
     * @return : The modified comment list which doesn't have the removed comment
     */
    fun removeComment(postId: String?, commentId: String?): MutableList<Comment> {
        // The regular list is searched first, and the pinned list only when the post is not found
        // there.
        var post: Post? = feedUtils.getPostFromList(getPostList(), postId)
        if (post == null) {
            post = feedUtils.getPostFromList(getPinnedPostsList(), postId)
        }
        if (post != null) {
            val comments = post.comments
            val comment: Comment? =
                PostListStateManageUtils.getCommentFromListById(comments, commentId)
            if (comment != null) {
                // comments is the post's own list, so removing from it changes the in-memory post
                // directly. The count then drops by one. The write goes to the repository
                // directly, not through storePostInDb, so a "NONE" listing type is not resolved
                // here.
                comments.remove(comment)
                post.commentsCount = post.commentsCount - 1
                CoroutineScope(Dispatchers.IO).launch {
                    getActivityRepo().storePostInDb(post)
                }
                return comments
            }
        }
        return ArrayList()
    }

    /**
     * A post reaction is handled only when the post belongs to the current spot. A comment
     * reaction is handled whatever its spot. A like that has a _post from another spot falls
     * through to the _comment check. Whenever a group manager instance exists, the event goes to
     * it instead of this instance, whichever subclass this is.
     */
    fun reactPost(reactPostEvent: ReactPostEvent) {
        val like = reactPostEvent.like
        val groupPostListStateManagerInstance = getGroupPostListStateManagerInstance()
        if (like._post != null && isSameSpot(like._post?.spotId)) {
            if (groupPostListStateManagerInstance != null) {
                groupPostListStateManagerInstance.reactPost(like, reactPostEvent.isReacted)
            } else {
                reactPost(like, reactPostEvent.isReacted)
            }
        } else if (like._comment != null) {
            if (groupPostListStateManagerInstance != null) {
                groupPostListStateManagerInstance.reactComment(like, reactPostEvent.isReacted)
            } else {
                reactComment(like, reactPostEvent.isReacted)
            }
        }
    }

    @ExcludeGenerated
    fun getGroupPostListStateManagerInstance(): GroupPostListStateManager? {
        // The result is null when no group manager instance has been created.
        return GroupPostListStateManager.getInstance() as GroupPostListStateManager?
    }

    /**
     * Only the regular list is scanned. Each post whose author id matches the current user id,
     * ignoring case, gets the new username and a refresh at its own index.
     */
    override fun updateUserNameInFeedsList(userName: String) {
        runOnbackgroundThread {
            val postList = getPostList()
            if (postList.isNotEmpty()) {
                val currentUserId = userRepository.userInfo?.id
                for (i in 0 until postList.size) {
                    if (postList[i].user != null) {
                        if (currentUserId.equals(postList[i].user!!.id, true)) {
                            postList[i].user!!.username = userName
                            refreshContentAtIndex(i)
                        }
                    }
                }
            }
        }
    }

    /**
     * index must lie in 0..size, or add throws. The insert callback is asked to scroll to the top,
     * and the write to the database starts after the list and view are updated.
     */
    override fun addPostToList(post: Post, index: Int) {
        runOnbackgroundThread {
            getPostList().add(index, post)
            insertContentAtIndex(index, true)
            storePostInDb(post)
        }
    }

    override fun addStickyPostToList(post: Post, index: Int) {
        runOnbackgroundThread {
            getPinnedPostsList().add(index, post)
            insertStickyPostsContentAtIndex(index, true)
            storePostInDb(post)
        }

    }


    /**
     * This method runs on the caller's thread and stores the post before touching the list. The
     * pinned flag selects which list is edited. A post that is not found is put at index 0. A post
     * that is found is replaced in place under the "RECENT" order, or moved under the "UPDATED"
     * order. Under any other order, only the database write happens.
     */
    override fun editPost(post: Post) {
        SCLogsManager.getSCLogger().logDebug("----------EditPost Coroutine is called")

        storePostInDb(post)
        var postList: MutableList<Post> = getPostList()
        if (post.isPinned) {
            postList = getPinnedPostsList()
        }
        // postIndex is computed before the existence check and is used only when the post is
        // found.
        val postIndex = feedUtils.getPostIndexFromList(postList, post.id)
        if (feedUtils.getPostFromList(postList, post.id) == null) {
            postList.add(0, post)
            if (post.isPinned) {
                insertStickyPostsContentAtIndex(0, true)
            } else {
                insertContentAtIndex(0, true)
            }
        } else {
            if (ObjectHelper.isSame(
                    getSpotHomeCache().getSortingOrder(),
                    "RECENT"
                )
            ) {
                postList[postIndex] = post
                if (post.isPinned) {
                    refreshStickyPostsContentAtIndex(postIndex)
                } else {
                    refreshContentAtIndex(postIndex)
                }
            } else if (ObjectHelper.isSame(
                    getSpotHomeCache().getSortingOrder(),
                    "UPDATED"
                )
            ) {
                // The post moves to the first non-pinned slot. For example, [pinnedA, B, C] with C
                // edited at index 2: i=0 skips pinnedA, i=1 finds B, so C is removed from 2 and
                // inserted at 1, giving [pinnedA, C, B] and removeAndInsert(2, 1). If every entry
                // is pinned, nothing moves.
                for (i in 0 until postList.size) {
                    if (!postList[i].isPinned) {
                        postList.removeAt(postIndex)
                        postList.add(i, post)
                        if (post.isPinned) {
                            removeAndInsertStickyPostsContentAtIndex(postIndex, i, false)
                        } else {
                            removeAndInsertContentAtIndex(postIndex, i, false)
                        }
                        break
                    }
                }
            }
        }

    }

    /**
     * pString is passed unchanged to the update callback as its payload. A post whose id is not in
     * the list chosen by its pinned flag is ignored completely, including the database write.
     */
    override fun updatePostInList(post: Post, pString: String) {
        runOnbackgroundThread {
            if (post.isPinned) {
                val stickyPostList = getPinnedPostsList()
                if (stickyPostList.isNotEmpty()) {
                    for (i in stickyPostList.indices) {
                        if (stickyPostList[i].id.equals(post.id, true)) {
                            stickyPostList.removeAt(i)
                            stickyPostList.add(i, post)

                            updateStickyPostsContentAtIndex(i, pString)
                            storePostInDb(post)

                            break
                        }

                    }
                }

            } else {
                val postList = getPostList()
                if (postList.isNotEmpty()) {
                    for (i in postList.indices) {
                        if (postList[i].id.equals(post.id, true)) {
                            postList.removeAt(i)
                            postList.add(i, post)

                            updateContentAtIndex(i, pString)
                            storePostInDb(post)

                            break
                        }
                    }
                }

            }

        }
    }


    /**
     * The post is replaced in memory only. No view callback runs and nothing is written to the
     * database.
     */
    override fun updatePostInListDontStoreUpdate(post: Post) {
        runOnbackgroundThread {
            val postList = if (post.isPinned) getPinnedPostsList() else getPostList()
            if (postList.isNotEmpty()) {
                for (i in postList.indices) {
                    if (postList[i].id.equals(post.id, true)) {
                        postList.removeAt(i)
                        postList.add(i, post)
                        break
                    }
                }
            }
        }
    }


    /**
     * A post is added only if it belongs to the current spot. In a non-empty list it must also be
     * absent and newer than the latest post. For example, a latest post modified at 1000 ms and an
     * incoming post at 1500 ms puts the incoming post at the latest post's index, pushing that
     * post down. Custom-targeted posts update the saved date and are stored, but are not shown.
     */
    override fun addPostInListOnUpdatedTimeCheckConditionSuccess(post: Post?) {
        if (post == null) return
        runOnbackgroundThread {
            if (post.isPinned) {
                val stickyPostList = getPinnedPostsList()
                if (stickyPostList.isNotEmpty()) {
                    if (feedUtils.getPostFromList(stickyPostList, post.id) == null) {
                        // A negative index from getLatestPostIndex means no usable post, so
                        // nothing is inserted.
                        val index = FeedListUtils.getLatestPostIndex(stickyPostList)
                        if (index >= 0) {
                            val topPost = stickyPostList[index]
                            if (topPost.modifiedAt != null && post.modifiedAt != null) {
                                if (topPost.modifiedAt!!.time < post.modifiedAt!!.time) {
                                    if (post.spotId.equals(getCurrentSpotId(), true)) {
                                        updateLastModifiedDate(post)
                                        storePostInDb(post)
                                        if (!post.isCustomTargeted) {
                                            stickyPostList.add(index, post)
                                            insertStickyPostsContentAtIndex(
                                                index,
                                                false
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // With an empty pinned list there is no time comparison, so any current-spot
                    // post is placed at index 0.
                    if (post.spotId.equals(getCurrentSpotId(), true)) {
                        updateLastModifiedDate(post)
                        storePostInDb(post)
                        if (!post.isCustomTargeted) {
                            stickyPostList.add(0, post)
                            insertStickyPostsContentAtIndex(0, false)
                        }
                    }
                }
            } else {
                val postList = getPostList()
                if (postList.isNotEmpty()) {
                    // This reads getPostList() again, which is the same list held in postList.
                    if (feedUtils.getPostFromList(getPostList(), post.id) == null) {

                        val index = FeedListUtils.getLatestPostIndex(postList)
                        if (index >= 0) {
                            val topPost = postList[index]
                            if (topPost.modifiedAt != null && post.modifiedAt != null) {
                                if (topPost.modifiedAt!!.time < post.modifiedAt!!.time) {
                                    if (post.spotId.equals(getCurrentSpotId(), true)) {
                                        updateLastModifiedDate(post)
                                        if (!post.isCustomTargeted) {
                                            postList.add(index, post)
                                            insertContentAtIndex(index, false)
                                        }
                                        storePostInDb(post)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // With an empty regular list the post is never inserted into the view. It only
                    // gets its listing type set from its targeting, updates the saved date, and is
                    // stored.
                    if (post.spotId.equals(getCurrentSpotId(), true)) {
                        post.postListingType = if (post.isCustomTargeted)
                            "GROUPS"
                        else
                            "ACTIVITY"
                        updateLastModifiedDate(post)
                        storePostInDb(post)
                    }
                }


            }

        }
    }

    override fun getPostFromPostList(postId: String): Post? {
        return feedUtils.getPostFromList(getPostList(), postId)
    }

    override fun getReadReceiptPostList(eventId: String): List<Post> {
        return feedUtils.getReadReceiptPostFromList(getPostList(), eventId)
    }

    /**
     * Throws if position is outside the list.
     */
    override fun getPostFromPostList(position: Int): Post {
        return getPostList()[position]
    }

    override fun getPostFromStickyPostList(postId: String): Post? {
        return feedUtils.getPostFromList(getPinnedPostsList(), postId)
    }

    override fun getReadReceiptStickyPostList(eventId: String): List<Post> {
        return feedUtils.getReadReceiptPostFromList(getPinnedPostsList(), eventId)
    }

    /**
     * The database row and any offline request with this id are deleted first, whether or not the
     * post is in memory. Emptying the regular list starts the no-feed animation instead of a
     * "REMOVE" update. Emptying the pinned list posts a bus event whose two flags say which
     * manager subclass this is.
     */
    override fun removePostFromPostList(postId: String) {
        runOnbackgroundThread {
            deletePostFromDb(postId)
            OfflineRequestRepository.instance.deleteOfflineRequestByRequestResponseId(postId)
            val postFromPosList: Post? = getPostFromPostList(postId)
            if (postFromPosList != null) {
                // indexOf finds the same instance getPostFromList returned, so the index is valid
                // for removeAt.
                val index = getPostList().indexOf(postFromPosList)
                getPostList().removeAt(index)
                if (getPostList().isEmpty()) {
                    startNoFeedAnimation()
                } else {
                    updateContentAtIndex(index, "REMOVE")
                }
            } else {
                val postFromStickPosList: Post? = getPostFromStickyPostList(postId)
                if (postFromStickPosList != null) {
                    val index = getPinnedPostsList().indexOf(postFromStickPosList)
                    getPinnedPostsList().removeAt(index)
                    if (getPinnedPostsList().isEmpty()) {
                        BusProvider.getInstance().post(
                            RemoveStickyFeedsContainerEvent(
                                this is ActivityPostListStateManager,
                                this is GroupPostListStateManager
                            )
                        )
                    } else {
                        updateStickyPostsContentAtIndex(
                            index,
                            "REMOVE"
                        )
                    }
                }
            }
        }
    }

    /**
     * Both steps run in order inside one IO coroutine: the row for postId is deleted, then p is
     * written back and the list content is reinserted.
     */
    override fun revertPostFromPostList(postId: String, p: Post) {
        runOnbackgroundThread {
            CoroutineScope(Dispatchers.IO).launch {
                getActivityRepo().deletePostFromDb(postId)
                deletePostFromOriginalPostDb(p)
            }
        }
    }

    /**
     * Only the regular list is searched. The paused flag is cleared in memory only and not stored,
     * and the view is told to show upload progress.
     */
    override fun retryUploadOfPost(postId: String) {
        val post = getPostFromPostList(postId)
        if (post != null) {
            val postIndex = getPostIndexFromList(post.id)
            post.isUploadPaused = false
            updateContentAtIndex(
                postIndex,
                "UPLOAD_PROGRESS"
            )
        } else {
            SCLogsManager.getSCLogger()
                .logWarn("Post not found with id " + postId)
        }
    }

    /**
     * The index is looked up in the regular list only. The count drops only when a comment with a
     * matching id (ignoring case) is removed. The "DELETE_COMMENT" update and the database write
     * happen even when nothing matched.
     */
    override fun removeCommentInPost(post: Post, commentId: String) {
        runOnbackgroundThread {
            val comments = post.comments
            val postIndex = feedUtils.getPostIndexFromList(getPostList(), post.id)
            for (i in 0 until comments.size) {
                if (comments[i].id.equals(commentId, true)) {
                    post.commentsCount = post.commentsCount - 1
                    comments.removeAt(i)
                    break
                }
            }

            updateContentAtIndex(postIndex, "DELETE_COMMENT")
            storePostInDb(post)

        }

    }

    /**
     * Comments are replaced and then reversed, so the post holds them in the opposite order. For
     * example, [c1, c2, c3] becomes [c3, c2, c1]. The regular list is tried before the pinned
     * list.
     */
    override fun updateCommentsForPost(
        commentList: List<Comment>,
        postId: String
    ) {
        runOnbackgroundThread {
            val post: Post? = getPostFromPostList(postId)
            if (post != null) {
                val postComments = post.comments
                postComments.clear()
                postComments.addAll(commentList)
                postComments.reverse()
                refreshContentAtIndex(getPostIndexFromList(postId))
                storePostInDb(post)
            } else {
                val stickyPost: Post? =
                    getPostFromStickyPostList(postId)
                if (stickyPost != null) {
                    stickyPost.comments.clear()
                    stickyPost.comments.addAll(commentList)
                    stickyPost.comments.reverse()
                    refreshStickyPostsContentAtIndex(getStickyPostIndexFromList(postId))
                    storePostInDb(stickyPost)
                }
            }
        }
    }

    /**
     * "NONE" marks a post with no listing type. Such a post keeps the type already stored for its
     * id, or gets "GROUPS" or "ACTIVITY" from its targeting. The caller's post object is changed
     * inside the coroutine, after this method has returned.
     */
    override fun storePostInDb(post: Post) {
        CoroutineScope(Dispatchers.IO).launch {
            // A post without a listing type takes the stored one, or is derived from its targeting
            if (post.postListingType == "NONE") {
                val postFromDb: Post? = getActivityRepo().getPostFromDb(post.id)
                if (postFromDb != null) {
                    post.postListingType = postFromDb.postListingType

                } else {
                    post.postListingType =
                        if (post.isCustomTargeted) "GROUPS" else "ACTIVITY"

                }
            }
            getActivityRepo().storePostInDb(post)

        }
    }

    /**
     * A null id is logged and nothing is deleted.
     */
    fun deletePostFromDb(postId: String?) {
        if (postId == null) {
            SCLogsManager.getSCLogger().logError("Post Id is null")
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            getActivityRepo().deletePostFromDb(postId)

        }
    }

    /**
     * The given post is stored, and insertContent is then called from inside the IO coroutine, not
     * from the caller's thread.
     */
    fun deletePostFromOriginalPostDb(post: Post?) {
        if (post != null) {
            CoroutineScope(Dispatchers.IO).launch {
                getActivityRepo().storePostInDb(post)
                insertContent()
            }
        }

    }

    override fun getPostIndexFromList(postId: String): Int {
        return feedUtils.getPostIndexFromList(getPostList(), postId)
    }

    override fun getStickyPostIndexFromList(postId: String): Int {
        return feedUtils.getPostIndexFromList(getPinnedPostsList(), postId)
    }

    /**
     * Runs on the caller's thread and replaces the comment only among the post's top-level
     * comments. The refresh and the database write happen even if no comment with that id was
     * found.
     */
    override fun updateCommentInPostList(comment: Comment) {
        if (ObjectHelper.isNotEmpty(comment.postId)) {
            val post = getPostFromPostList(comment.postId)
            if (post != null) {
                updateCommentInCommentList(post.comments, comment)
                refreshContentAtIndex(getPostIndexFromList(post.id))
                storePostInDb(post)
            } else {
                val stickyPost = getPostFromStickyPostList(comment.postId)
                if (stickyPost != null) {
                    updateCommentInCommentList(stickyPost.comments, comment)
                    refreshStickyPostsContentAtIndex(getStickyPostIndexFromList(stickyPost.id))
                    storePostInDb(stickyPost)
                }
            }
        }

    }

    /**
     * A comment with no parentId is top-level: it replaces an existing comment with the same id,
     * or is put at index 0. A new one raises the post's count only when its spotUser is present
     * and is not the current user. A reply goes at the end of its parent's replies and always
     * raises the parent's count. On a pinned post every comment is treated as top-level.
     */
    override fun addCommentInPostList(comment: Comment) {
        if (ObjectHelper.isNotEmpty(comment.postId)) {
            val post = getPostFromPostList(comment.postId)
            if (post != null) {
                if (ObjectHelper.isEmpty(comment.parentId)) {
                    val commentList = post.comments
                    if (isCommentAlreadyInList(comment, commentList)) {
                        updateCommentInCommentList(commentList, comment)
                    } else {
                        if (ObjectHelper.isEmpty(comment.parentId)) {
                            commentList.add(0, comment)

                            if (!ObjectHelper.isEmpty(comment.spotUser)) {
                                if (!ObjectHelper.isSame(
                                        comment.spotUser?.id,
                                        userRepository.currentUserId
                                    )
                                ) {
                                    post.commentsCount = post.commentsCount + 1
                                }
                            }
                        }
                    }
                    refreshContentAtIndex(getPostIndexFromList(post.id))
                    storePostInDb(post)

                } else if (ObjectHelper.isNotEmpty(comment.parentId)) {
                    // The parent is searched only among top-level comments. A reply whose parent
                    // is not found is only logged.
                    val parentComment = post.comments.firstOrNull {
                        ObjectHelper.isSame(it.id, comment.parentId)
                    }
                    parentComment?.let {

                        if (isCommentAlreadyInList(comment, parentComment.replies)) {
                            updateCommentInCommentList(parentComment.replies, comment)
                        } else {
                            parentComment.replies.add(comment)
                            parentComment.commentsCount = parentComment.commentsCount + 1
                        }
                        refreshContentAtIndex(getPostIndexFromList(post.id))
                        storePostInDb(post)
                    } ?: kotlin.run {
                        SCLogsManager.getSCLogger().logDebug("Reply parent comment unavailable")
                    }
                }

            } else {
                val stickyPost = getPostFromStickyPostList(comment.postId)
                if (stickyPost != null) {
                    val commentList = stickyPost.comments
                    if (isCommentAlreadyInList(comment, commentList)) {
                        updateCommentInCommentList(commentList, comment)
                    } else {
                        commentList.add(0, comment)
                        if (!ObjectHelper.isEmpty(comment.spotUser)) {
                            if (!ObjectHelper.isSame(
                                    comment.spotUser?.id,
                                    userRepository.currentUserId
                                )
                            ) {
                                stickyPost.commentsCount = stickyPost.commentsCount + 1
                            }
                        }
                    }

                    refreshStickyPostsContentAtIndex(getStickyPostIndexFromList(stickyPost.id))
                    storePostInDb(stickyPost)
                }
            }
        }

    }

    /**
     * Works on the stored copy of the post, not the in-memory lists. A new comment is put at index
     * 0 and always raises the count, whoever wrote it, while a comment already present leaves the
     * post unchanged.
     */
    override fun addCommentInDb(comment: Comment) {
        CoroutineScope(Dispatchers.IO).launch {
            if (ObjectHelper.isNotEmpty(comment.postId)) {
                val post = getPostFromDb(comment.postId)

                if (post != null) {
                    val commentList: MutableList<Comment> = post.comments
                    if (!isCommentAlreadyInList(comment, commentList)) {
                        commentList.add(0, comment)
                        post.commentsCount = post.commentsCount + 1
                        storePostInDb(post)
                    }

                }
            }
        }
    }

    /**
     * The post is stored first. If it is in the regular list, it is moved to the slot given by its
     * compareTo order. If it is only in the pinned list, it is taken out of that list, added to
     * the regular list, and the regular list is sorted.
     */
    override fun rearrangeReadReceiptPost(post: Post) {
        runOnbackgroundThread {
            storePostInDb(post)

            val postList = getPostList()
            if (feedUtils.getPostFromList(postList, post.id) != null) {

                val oldIndex = feedUtils.getPostIndexFromList(postList, post.id)
                var newIndex = 0
                // newIndex counts the other posts, before the first one that compares greater, and
                // this assumes the list is already sorted. For example, [A=1, P, B=2, C=3] with P
                // now 2.5: A gives 1, P is skipped, B gives 2, C breaks. P is removed from 1 and
                // added at 2, giving [A, B, P, C].
                for (i in postList.indices) {
                    if (ObjectHelper.isSame(postList[i].id, post.id)) {
                        continue
                    }
                    if (postList[i].compareTo(post) > 0) {
                        break
                    }
                    newIndex++
                }
                postList.removeAt(oldIndex)
                postList.add(newIndex, post)
                removeAndInsertContentAtIndex(oldIndex, newIndex, false)
            } else {
                val stickyPost = getPostFromStickyPostList(post.id)
                if (stickyPost != null) {
                    val index = getStickyPostIndexFromList(post.id)

                    getPinnedPostsList().removeAt(index)
                    updateStickyPostsContentAtIndex(
                        index,
                        "REMOVE"
                    )

                    // The pinned post object (stickyPost) is moved, not the argument post. After
                    // the sort, its index in the sorted list is reported.
                    getPostList().add(stickyPost)
                    getPostList().sort()
                    insertContentAtIndex(getPostList().indexOf(stickyPost), false)
                }
            }
        }
    }

    /**
     * Ids are compared ignoring case. A null comment, a null id, or a null or empty list always
     * gives false.
     */
    internal fun isCommentAlreadyInList(
        commentToBeAdded: Comment?,
        commentList: MutableList<Comment>?
    ): Boolean {
        if (commentToBeAdded?.id != null && !commentList.isNullOrEmpty()) {
            for (i in commentList.indices) {
                if (commentToBeAdded.id.equals(commentList[i].id, true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only the first entry with a matching id is replaced, and it keeps its index. With no match
     * the list is left unchanged.
     */
    private fun updateCommentInCommentList(
        commentList: MutableList<Comment>?,
        commentToBeUpdated: Comment?
    ) {
        if (commentList != null && commentToBeUpdated != null) {
            for (i in commentList.indices) {
                if (commentToBeUpdated.id.equals(commentList[i].id, true)) {
                    commentList.removeAt(i)
                    commentList.add(i, commentToBeUpdated)
                    break
                }
            }

        }
    }

    override suspend fun getPostFromDb(postId: String?): Post? {
        return getActivityRepo().getPostFromDb(postId)
    }

    fun removeComment(reportCommentEvent: ReportCommentEvent?) {}

    abstract fun startNoFeedAnimation()

    /**
     * The pString values this class sends are "REMOVE", "UPLOAD_PROGRESS", "DELETE_COMMENT", or a
     * caller's string passed on from updatePostInList.
     */
    abstract fun updateContentAtIndex(index: Int, pString: String)

    abstract fun updateStickyPostsContentAtIndex(index: Int, pString: String)

    abstract fun reactPost(like: NewLike, isReacted: Boolean)

    abstract fun reactComment(like: NewLike, isLiked: Boolean)

    /**
     * Must return the live list behind the view. This class changes it in place and then reports
     * indices into it, so a copy would leave the view out of step.
     */
    abstract fun getPostList(): MutableList<Post>

    abstract fun getPinnedPostsList(): MutableList<Post>

    abstract fun insertContent()

    /**
     * This class passes true from addPostToList and editPost, and false when placing posts that
     * arrive from update or read-receipt handling.
     */
    abstract fun insertContentAtIndex(index: Int, needToScrollToTop: Boolean)

    abstract fun insertStickyPostsContent()

    abstract fun insertStickyPostsContentAtIndex(index: Int, needToScrollToStart: Boolean)

    abstract fun refreshContentAtIndex(index: Int)

    abstract fun refreshStickyPostsContentAtIndex(index: Int)

    /**
     * removeIndex is an index from before the move and insertIndex an index from after it,
     * matching a removeAt followed by add on the list.
     */
    abstract fun removeAndInsertContentAtIndex(
        removeIndex: Int,
        insertIndex: Int,
        needToScrollToTop: Boolean
    )

    abstract fun removeAndInsertStickyPostsContentAtIndex(
        removeIndex: Int,
        insertIndex: Int,
        needToScrollToStart: Boolean
    )

    abstract fun removeLocalPostAddPostAtIndexInPinned(localPost: Post, post: Post, index: Int)

    abstract fun removeLocalPostAddPostAtIndexInUnpinned(localPost: Post, post: Post, index: Int)

    /**
     * Called only from isPostFromDifferentUser, when a post from the current spot by another user
     * arrives.
     */
    abstract fun showUpdateBadge()

    /**
     * Saves the post's modifiedAt plus two seconds under the current spot id. A post with a
     * groupId also gets a group-specific entry. modifiedAt must not be null, since the !! throws
     * otherwise. Calendar is lenient by default, so second 58 + 2 rolls over: 10:00:58 becomes
     * 10:01:00.
     */
    @ExcludeGenerated
    fun updateLastModifiedDate(createdPost: Post) {
        if (ObjectHelper.isEmpty(createdPost)) return
        val calen: Calendar = Calendar.getInstance()
        calen.setTime(createdPost.modifiedAt!!)
        calen.set(Calendar.SECOND, calen.get(Calendar.SECOND) + 2)

        val key = getCurrentSpotId()

        if (ObjectHelper.isEmpty(createdPost.groupId)) {
            PreferenceManager.setLastModifiedDate(
                DateTimeUtils.getInstance().dateAsString(
                    calen.time
                ), key
            )
        } else {
            PreferenceManager.setLastModifiedDateGroup(
                DateTimeUtils.getInstance().dateAsString(
                    calen.time
                ), key, createdPost.groupId
            )
            PreferenceManager.setLastModifiedDate(
                DateTimeUtils.getInstance().dateAsString(
                    calen.time
                ), key
            )
        }
    }

    /**
     * Gets the repository singleton on each call, built from the shared database and offline
     * request repository.
     */
    @ExcludeGenerated
    fun getActivityRepo(): ActivityPostsRepository {
        return ActivityPostsRepository.getInstance(
            TalkDatabase.getInstance(),
            OfflineRequestRepository.instance
        )
    }

    /**
     * Every override that changes a list through this helper returns before the change is made.
     */
    private fun runOnbackgroundThread(runnable: Runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable)
    }

    /**
     * Looks up the stored offline request for the comment id. Its JSON has a "request" field that
     * holds another JSON object as a string. The paused flag is rewritten only when that inner
     * object has both "_post" and "isUploadPaused". The inner object is then re-serialized, put
     * back into the outer JSON, and stored.
     */
    protected fun handleCommentUploadFailed(commentId: String?, isUploadPaused: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            val offlineRequest: OfflineRequest? =
                OfflineRequestRepository.instance.getOfflineRequestByRequestId(commentId)
            if (offlineRequest != null) {
                val originalRequest: String? = offlineRequest.request
                // A missing or empty stored request leaves the offline request unchanged.
                if (originalRequest.isNullOrEmpty()) return@launch
                try {
                    val requestJsonObject = JSONObject(originalRequest)
                    // If "request" is not a string, the cast throws and the exception is caught
                    // below, so the request is left unchanged.
                    val requestJsonObjectString = requestJsonObject.get("request") as String
                    val postJsonObject = JSONObject(requestJsonObjectString)

                    if (postJsonObject.has("_post") && postJsonObject.has("isUploadPaused")
                    ) {
                        val request: CommentCreateRequest = JsonParseUtils.getGson()
                            .fromJson(postJsonObject.toString(), CommentCreateRequest::class.java)
                        request.isUploadPaused = isUploadPaused
                        requestJsonObject.put(
                            "request",
                            JsonParseUtils.getGson().toJson(request)
                        )
                        offlineRequest.request = requestJsonObject.toString()
                        OfflineRequestRepository.instance.storeOfflineRequest(offlineRequest)

                    }

                } catch (exception: Exception) {
                    // Any parse or cast failure is logged and swallowed, and the stored request is
                    // left as it was.
                    SCLogsManager.getSCLogger().logError(exception)
                }

            }
        }

    }

}
