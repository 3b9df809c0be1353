package com.garrivik.milestone.fragments

import android.app.Activity
import android.view.View
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper.getSize
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.ObjectHelper.isNotEmpty
import com.garrivik.milestone.utils.ObjectHelper.isSame
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.lang.ref.WeakReference
import java.util.Date

class FeedDetailFragment : BaseFragment(), View.OnClickListener, CreateCommentView.CreateCommentInteractionListener,
    BackAndTitleOnly, BottomSheetCustomCallbacks, HandleBackPress, IOneAppParameterView {

    /**
     * The Feed detail adapter.
     */
    var feedDetailAdapter: FeedDetailAdapter? = null

    /**
     * The M comment list.
     */
    var mCommentList: MutableList<Comment> = ArrayList()

    /*
     * Adds a newly created comment or reply to the list, or marks an already
     * listed one as uploaded, and refreshes the adapter.
     */
    private class AddCommentThread(
        activity: Activity?, commentCreateResponse: CommentCreateResponse,
        adapter: FeedDetailAdapter?,
        fragment: FeedDetailFragment,
        post: Post
    ) :
        Thread() {
        /**
         * The Activity.
         */
        var activity: WeakReference<Activity?>

        /**
         * The Comment create response.
         */
        var commentCreateResponse: CommentCreateResponse

        /**
         * The Adapter.
         */
        var adapterWeakReference: WeakReference<FeedDetailAdapter?>

        /**
         * The Feed detail fragment.
         */
        var fragmentWeakReference: WeakReference<FeedDetailFragment?>

        /**
         * The Post.
         */
        var postWeakReference: WeakReference<Post?>

        // Only weak references are kept to the activity, adapter, fragment and post, so this
        // thread does not keep them alive after the screen is gone. The response itself is held
        // strongly.
        init {
            this.activity = WeakReference(activity)
            this.commentCreateResponse = commentCreateResponse
            this.adapterWeakReference = WeakReference(adapter)
            this.fragmentWeakReference = WeakReference<FeedDetailFragment?>(fragment)
            this.postWeakReference = WeakReference<Post?>(post)
        }

        // True only when the response belongs to this post and no top-level comment already has
        // its id. A duplicate returns false, so run falls through to the upload-status branch.
        private fun shouldAddComment(commentResponse: CommentCreateResponse): Boolean {
            val shouldAdd: Boolean
            val fragment = fragmentWeakReference.get()
            val post = postWeakReference.get()
            shouldAdd =
                (post != null && commentResponse.get_post() != null && isSame(post.id, commentResponse.get_post().id))
            if (shouldAdd) {
                // Now Check if the comment response is not already present in the comment list
                if ((fragment != null && isNotEmpty(fragment.mCommentList))) {
                    for (comment in fragment.mCommentList) {
                        if (isSame(comment.id, commentResponse.get_id())) {
                            return false
                        }
                    }
                }
            }
            return shouldAdd
        }

        // True when parentId names a top-level comment in the list. A null or empty parentId, or
        // an empty list, gives false. Replies are looked up only among top-level comments.
        private fun shouldAddReply(parentId: String?): Boolean {
            val fragment = fragmentWeakReference.get()
            if (parentId != null && isNotEmpty(parentId)) {
                if ((fragment != null && isNotEmpty(fragment.mCommentList))) {
                    for (comment in fragment.mCommentList) {
                        if (isSame(comment.id, parentId)) {
                            return true
                        }
                    }
                }
            }
            return false
        }


        override fun run() {
            val activity = activity.get()
            val feedDetailAdapter = adapterWeakReference.get()
            val fragment = fragmentWeakReference.get()
            val post = postWeakReference.get()
            // If any of these has been collected, the response is dropped without touching the
            // list or the adapter.
            if (activity != null && feedDetailAdapter != null && fragment != null && post != null) {
                val response = commentCreateResponse
                var indexOFComment = 0
                if (shouldAddComment(response) || shouldAddReply(response.parent)) {
                    val comment = Comment()
                    comment.text = response.text
                    comment.spotUser = response.get_user()
                    if (response.get_post() != null) {
                        comment.postId = response.get_post().id
                    }
                    comment.id = response.get_id()
                    comment.parentId = response.parent
                    comment.reactionsCount = response.getReactions()
                    comment.modifiedAt = Date()
                    // Falls back to the current time when the response carries no creation time.
                    comment.createdAt = (response.getCreatedAt() ?: Date())
                    comment.isUserLiked = false
                    comment.attachments = response.getAttachments()
                    comment.templateData = response.getTemplateData()
                    comment.parentId = response.parent
                    // Both stay -1 until found. An indexOfParent of -1 means either a top-level
                    // comment or a reply whose parent is not listed.
                    var indexOfParent: Int = -1
                    var indexInReplies: Int = -1
                    if (!isEmpty(comment.parentId)) {
                        val size: Int = getSize(fragment.mCommentList)
                        for (i in 0 until size) {
                            val tempComment: Comment = fragment.mCommentList[i]
                            if (isSame(tempComment.id, comment.parentId)) {
                                indexOFComment = i
                                indexOfParent = indexOFComment
                                break
                            }
                        }
                        if (indexOfParent > -1) {
                            //check if comment already present.
                            indexInReplies =
                                fragment.mCommentList.get(indexOfParent).replies.indexOf(comment)
                        }
                    } else {
                        indexInReplies = fragment.mCommentList.indexOf(comment)
                    }
                    // Copied into vals so the UI runnable sees fixed values. The search runs on
                    // this worker thread, while the list is changed only inside the runnable.
                    val finalIndex = indexInReplies
                    val finalCommentIndex = indexOfParent
                    activity.runOnUiThread(Runnable {
                        SCLogsManager.getSCLogger().logDebug("idx of comment: $finalIndex")
                        SCLogsManager.getSCLogger().logDebug("idx of parent: $finalCommentIndex")
                        // An edit replaces the reply at its found position, or appends it if it is
                        // absent. An edit with no listed parent leaves the list unchanged.
                        if (commentCreateResponse.isEdit) {
                            if (finalCommentIndex > -1) {
                                if (finalIndex > -1) {
                                    fragment.mCommentList.get(finalCommentIndex).replies.set(finalIndex, comment)
                                } else {
                                    fragment.mCommentList.get(finalCommentIndex).replies
                                        .add(comment)
                                }
                            }
                        } else {
                            if (finalCommentIndex > -1) {
                                // Replies are checked by id, ignoring case, so a repeated response
                                // adds no second copy and does not bump the count twice. For
                                // example, commentsCount 3 becomes 4 on the first add only.
                                if (!isCommentAlreadyInList(
                                        comment,
                                        fragment.mCommentList.get(finalCommentIndex).replies
                                    )
                                ) {
                                    fragment.mCommentList.get(finalCommentIndex).replies
                                        .add(comment)

                                    fragment.mCommentList.get(finalCommentIndex)
                                        .commentsCount = (fragment.mCommentList.get(
                                        finalCommentIndex
                                    ).commentsCount + 1)
                                }
                            } else if (isEmpty(comment.parentId)) {
                                // Only a top-level comment is appended here. A reply whose parent
                                // is not listed has a non-empty parentId, so it is neither stored
                                // nor shown.
                                fragment.mCommentList.add(comment)
                            }
                        }
                        if (finalCommentIndex > -1) {
                            feedDetailAdapter.updateCommentAtIndex(
                                finalCommentIndex,
                                fragment.mCommentList
                            )
                        } else if (isEmpty(comment.parentId)) {
                            // The new top-level comment was appended, so it sits at the last
                            // index. With 5 comments after the add, index 4 is refreshed.
                            feedDetailAdapter.addCommentAtIndex(
                                getSize(fragment.mCommentList) - 1,
                                fragment.mCommentList
                            )
                        }
                    })
                    // These calls run on this worker thread, not inside the UI runnable, so they
                    // may happen before the list shown by the adapter is updated.
                    if (fragment.getPostListStateManager() != null) {
                        /*
                          Updating local PostList state manager with the added comment
                         * */
                        fragment.getPostListStateManager()!!.addCommentInPostList(comment)
                    }
                    if (fragment.getGroupPostListStateManager() != null) {
                        /*
                             Updating group model post list State Manager object with Add Comments
                         * */
                        fragment.getGroupPostListStateManager()!!.addCommentInPostList(comment)
                    }

                    // Set only on the add path, not when an already listed comment is marked as
                    // uploaded.
                    PreferenceManager.setRefresh(true)
                } else {
                    // Reached when the comment is already listed or the post does not match. Here
                    // post ids are compared ignoring case. The post's modified time is bumped, and
                    // the listed entry is marked uploaded instead of being added again.
                    if (response.get_post() != null && response.get_post()
                            .id.equals(post.id, true)
                    ) {
                        post.modifiedAt = Date()
                        fragment.updateLastModifiedDate(post)
                        if ((response.isEdit)) {
                            SCLogsManager.getSCLogger().logDebug("Users Comment Edited Successfully")
                        } else {
                            SCLogsManager.getSCLogger().logDebug("Users Comment Posted Successfully")
                        }
                        val size: Int = fragment.mCommentList.size
                        val parent = response.parent
                        if (isEmpty(parent)) {
                            for (i in 0 until size) {
                                val tempComment: Comment = fragment.mCommentList[i]
                                if (isSame(
                                        tempComment.id,
                                        response.get_id()
                                    )
                                ) {
                                    // The break right after this keeps indexOFComment equal to i
                                    // when the runnable later reads it.
                                    indexOFComment = i
                                    activity.runOnUiThread(Runnable {
                                        // Upload status and attachments change on the UI thread,
                                        // together with the adapter refresh for that row.
                                        tempComment.isUploading = (false)
                                        tempComment.isUploadedToServer = (true)
                                        tempComment.attachments = (response
                                            .getAttachments())
                                        fragment.feedDetailAdapter!!.updateCommentAtIndex(
                                            indexOFComment,
                                            fragment.mCommentList
                                        )
                                    })
                                    break
                                }
                            }
                        } else {
                            // For a reply, the parent is found first, then the reply is matched by
                            // id inside its replies. Only the first matching reply under each
                            // matching parent is updated.
                            for (i in 0 until size) {
                                val tempComment: Comment = fragment.mCommentList[i]
                                if (isSame(parent, tempComment.id)) {
                                    indexOFComment = i
                                    //Now check for the reply of the comment and set its status uploaded to server
                                    val repliesSize: Int = getSize(tempComment.replies)
                                    for (j in 0 until repliesSize) {
                                        val reply: Comment = tempComment.replies[j]
                                        if (isSame(
                                                response.get_id(),
                                                reply.id
                                            )
                                        ) {
                                            val finalIndexOFComment = indexOFComment
                                            activity.runOnUiThread(Runnable {
                                                reply.isUploading = (false)
                                                reply.isUploadedToServer = (true)
                                                reply.attachments = (response
                                                    .getAttachments())
                                                fragment.feedDetailAdapter!!.updateCommentAtIndex(
                                                    finalIndexOFComment,
                                                    fragment.mCommentList
                                                )
                                            })
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Is comment already in list boolean.
         *
         * @param newComment  the new comment
         * @param commentList the comment list
         * @return the boolean
         */
        private fun isCommentAlreadyInList(
            newComment: Comment?,
            commentList: List<Comment>?
        ): Boolean {
            // A null new comment or id, or a null or empty list, gives false. Ids are compared
            // ignoring case.
            var isAlreadyPresent = false
            if (newComment?.id != null) {
                if (!commentList.isNullOrEmpty()) {
                    for (i in commentList.indices) {
                        if (newComment.id.equals(commentList[i].id, true)) {
                            isAlreadyPresent = true
                            break
                        }
                    }
                }
            }
            return isAlreadyPresent
        }
    }

}
