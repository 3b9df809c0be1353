package com.garrivik.milestone.fragments

import android.app.Activity
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.feed.detail.FeedDetailAdapter
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.lang.ref.WeakReference
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("RedundantLambdaArrow")
class FeedDetailFragment : BaseFragment(), View.OnClickListener,
    CreateCommentView.CreateCommentInteractionListener, BackAndTitleOnly, BottomSheetCustomCallbacks,
    HandleBackPress, IOneAppParameterView {

    companion object {

        /**
         * Returns false for a null id or an empty list, so such a comment is always treated as
         * new. Ids are compared ignoring case.
         */
        private fun isCommentAlreadyInList(newComment: Comment?, commentList: MutableList<Comment>?): Boolean {
            if (newComment?.id == null) return false
            if (commentList.isNullOrEmpty()) return false
            commentList.forEach {
                if (newComment?.id.equals(it.id, true)) return true
            }
            return false
        }

    }

    private var caseId: String? = null
    var feedDetailAdapter: FeedDetailAdapter? = null
    private var isFromApprovalFeed: Boolean = false
    var mPost: Post? = null
    var mCommentList: MutableList<Comment> = ArrayList()

    // [S] Translation Events
    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        SCLogsManager.getSCLogger().logInfo("On TranslateSuccessEvent ")
        try {
            // An event without a post id cannot be matched to this screen, so it is dropped.
            if (ObjectHelper.isEmpty(translateSuccessEvent.postId)) return
            // Events for other posts are ignored. With both mPost and caseId set, the event id
            // must match both.
            mPost?.let { post ->
                if (ObjectHelper.isNotSame(post.id, translateSuccessEvent.postId)) {
                    return
                }
            }
            caseId?.let { caseId ->
                if (ObjectHelper.isNotSame(caseId, translateSuccessEvent.postId)) return
            }
            // The activity is read once here; when the fragment is detached it is null and no work
            // is launched.
            val activity = WeakReference(this.activity).get()
            // A reply id takes precedence over a comment id; only when both are empty is the post
            // itself translated.
            if (ObjectHelper.isNotEmpty(translateSuccessEvent.replyId)) {
                if (activity != null) {
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        onTranslateSuccessReply(translateSuccessEvent, this@FeedDetailFragment)
                    }
                }
            } else if (!ObjectHelper.isEmpty(translateSuccessEvent.commentId)) {
                if (activity != null) {
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        onTranslateSuccessComment(translateSuccessEvent, this@FeedDetailFragment)
                    }
                }
            } else {
                if (activity != null) {
                    lifecycleScope.launch(coroutineContextProvider.io) {
                        // An already translated post is not translated again, but the view is
                        // still refreshed.
                        if (!mPost!!.isTranslated) {
                            val post = mPost
                            if (ObjectHelper.isEmpty(translateSuccessEvent.commentId)) {
                                mPost = TranslateRepository.getInstance()
                                    .getTranslatedPost(post!!, translateSuccessEvent.target)
                            } else if (post?.comments != null) {
                                mPost = TranslateRepository.getInstance().getTranslatedComment(
                                    post,
                                    translateSuccessEvent.target,
                                    translateSuccessEvent.commentId,
                                )
                            }
                        }
                        // The translation runs on the io context, while the view refresh must run
                        // on the main thread.
                        withContext(coroutineContextProvider.main) {
                            refreshTranslatedPost(this@FeedDetailFragment)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        SCLogsManager.getSCLogger().logInfo("On reloadPostEvent ")
        try {
            mPost?.let { post ->
                if (ObjectHelper.isNotSame(post.id, reloadPostEvent.postId)) {
                    return
                }
            }
            caseId?.let { caseId ->
                if (ObjectHelper.isNotSame(caseId, reloadPostEvent.postId)) return
            }
            val activity = WeakReference(this.activity).get()
            if (activity != null) {
                // The comment list is read on the UI thread, the same thread that changes it when
                // comments arrive.
                activity.runOnUiThread {
                    if (ObjectHelper.isNotEmpty(reloadPostEvent.parentId)) {
                        if (ObjectHelper.isNotEmpty(mCommentList)) {
                            // Positions stay -1 and the size stays -1 when the parent or the reply
                            // is not found; updateReplyOnReload receives these values unchanged.
                            var commentRefPosition = -1
                            var replyPosition = -1
                            var replyRef: Comment? = null
                            var replyListSize = -1
                            for (commentIndex in 0 until mCommentList.size) {
                                val comment = mCommentList[commentIndex]
                                if (ObjectHelper.isExactlySame(comment.id, reloadPostEvent.parentId)) {
                                    commentRefPosition = commentIndex
                                    val finalReplyRef = comment.replies
                                    replyListSize = ObjectHelper.getSize(finalReplyRef)
                                    for (replyIndex in 0 until replyListSize) {
                                        val reply = finalReplyRef[replyIndex]
                                        if (ObjectHelper.isExactlySame(
                                                reply.id,
                                                reloadPostEvent.commentId,
                                            )
                                        ) {
                                            replyRef = reply
                                            replyPosition = replyIndex
                                            break
                                        }
                                    }
                                    // Only the first comment whose id matches the parent is
                                    // searched for replies.
                                    break
                                }
                            }

                            lifecycleScope.launch(coroutineContextProvider.io) {
                                updateReplyOnReload(
                                    replyRef,
                                    this@FeedDetailFragment,
                                    reloadPostEvent,
                                    commentRefPosition,
                                    replyPosition,
                                    replyListSize,
                                )
                            }
                        }
                    } else if (!ObjectHelper.isEmpty(reloadPostEvent.commentId)) {
                        lifecycleScope.launch(coroutineContextProvider.io) {
                            updateCommentOnReload(this@FeedDetailFragment, reloadPostEvent)
                        }
                    } else {
                        // A translated post is reloaded through the translation path; an
                        // untranslated one is passed straight to the adapter.
                        if (mPost!!.isTranslated) {
                            val tempPost = mPost
                            if (!ObjectHelper.isEmpty(reloadPostEvent.commentId)) {
                                lifecycleScope.launch(coroutineContextProvider.io) {
                                    reloadTranslatedComment(
                                        this@FeedDetailFragment,
                                        tempPost,
                                        reloadPostEvent,
                                    )
                                }
                            } else {
                                lifecycleScope.launch(coroutineContextProvider.io) {
                                    reloadTranslatedPost(
                                        this@FeedDetailFragment,
                                        tempPost,
                                        reloadPostEvent,
                                    )
                                }
                            }
                        } else {
                            feedDetailAdapter!!.updatePostData(mPost!!)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    // [E] Translation Events
    fun onAddComment(commentCreateResponse: CommentCreateResponse?) {
        // Comments are not merged into the approval feed view.
        if (isFromApprovalFeed) return
        if (activity != null) {
            // A response without a case id is a post comment and is handled on AddCommentThread;
            // any other response, including null, goes to the task comment path on the main
            // thread.
            if (mPost != null && ObjectHelper.isEmpty(commentCreateResponse?.caseId)) {
                AddCommentThread(
                    activity as Activity?,
                    commentCreateResponse,
                    feedDetailAdapter,
                    this,
                    mPost!!,
                ).start()
            } else {
                lifecycleScope.launch(coroutineContextProvider.main) {
                    onAddTaskComment(
                        commentCreateResponse,
                    )
                }
            }
        }
    }

    private fun onAddTaskComment(response: CommentCreateResponse?) {
        val commentCreateResponse = response
        if (commentCreateResponse == null) {
            SCLogsManager.getSCLogger().logError("CommentObject is null: ")
        } else {
            // Comments by other users are merged into the local list; the current user's own
            // comments are already shown and only need their upload state cleared in the branch
            // below.
            if (!ObjectHelper.isExactlySame(commentCreateResponse!!._user.id,
                    UserRepository.getInstance().currentUserId)
            ) {
                if (ObjectHelper.isSame(commentCreateResponse.caseId, caseId)) {
                    val commentObject = Comment()
                    commentObject.text = commentCreateResponse.text
                    commentObject.spotUser = commentCreateResponse._user
                    commentObject.caseId = commentCreateResponse.caseId
                    commentObject.id = commentCreateResponse._id
                    commentObject.parentId = commentCreateResponse.parent
                    commentObject.reactionsCount = commentCreateResponse.reactions
                    // Timestamps are set to the local time at which the response is handled.
                    commentObject.modifiedAt = Date()
                    commentObject.createdAt = Date()
                    // The comment was written by another user, so the current user has not liked
                    // it yet.
                    commentObject.setUserLiked(false)
                    commentObject.attachments = commentCreateResponse.attachments
                    commentObject.templateData = commentCreateResponse.templateData
                    val parentId = commentCreateResponse.parent
                    commentObject.parentId = parentId
                    val commentObjectPosition: Int
                    var parentCommentPosition: Int = RecyclerView.NO_POSITION
                    if (!ObjectHelper.isEmpty(commentObject.parentId)) {
                        val temp = ObjectHelper.getSize(mCommentList)
                        for (i in 0 until temp) {
                            if (ObjectHelper.isSame(mCommentList[i].id, commentObject.parentId)) {
                                parentCommentPosition = i
                                break
                            }
                        }
                        // Replies are only looked up when the parent is loaded; otherwise the
                        // position stays -1 and the reply is not inserted anywhere.
                        commentObjectPosition = if (parentCommentPosition > -1)
                            // indexOf relies on Comment's equals, so whether an existing copy is
                            // found depends on how Comment defines equality, not on the id alone.
                            mCommentList[parentCommentPosition].replies.indexOf(commentObject)
                        else -1
                    } else {
                        commentObjectPosition = mCommentList.indexOf(commentObject)
                    }

                    SCLogsManager.getSCLogger()
                        .logDebug("idx of comment: " + commentObjectPosition + " | idx of parent: " + parentCommentPosition)
                    if (commentCreateResponse.isEdit) {
                        // An edited reply replaces the matching copy, or is appended if none is
                        // found. Nothing in this block changes the list when no parent is found.
                        if (parentCommentPosition > -1) {
                            //found parent and now next step is to either replace or add
                            if (commentObjectPosition > -1) {
                                mCommentList[parentCommentPosition].replies.set(commentObjectPosition,
                                    commentObject)
                            } else {
                                mCommentList[parentCommentPosition].replies.add(commentObject)
                            }
                        }
                    } else {

                        if (parentCommentPosition > -1) {
                            // The same reply can arrive more than once; it is added and the
                            // parent's count raised only when no reply with that id is present
                            // yet.
                            if (!isCommentAlreadyInList(commentObject,
                                    mCommentList[parentCommentPosition].replies)
                            ) {
                                mCommentList[parentCommentPosition].replies.add(commentObject)
                                mCommentList[parentCommentPosition].commentsCount =
                                    mCommentList[parentCommentPosition].commentsCount + 1
                            }
                        } else if (ObjectHelper.isEmpty(commentObject.parentId)) {
                            mCommentList.add(commentObject)
                        }
                    }

                    if (parentCommentPosition > -1) {
                        // Replies are drawn inside their parent's row, so the parent's position is
                        // refreshed rather than a new row inserted.
                        feedDetailAdapter!!.updateCommentAtIndex(parentCommentPosition, mCommentList)
                    } else if (ObjectHelper.isEmpty(commentObject.parentId)) {
                        // The new top-level comment was just appended, so its index is size minus
                        // one; with 3 comments before, the list holds 4 and the adapter is told
                        // about index 3.
                        feedDetailAdapter!!.addCommentAtIndex(ObjectHelper.getSize(mCommentList) - 1,
                            mCommentList)
                    }

                    // The post lists are kept in step so the new comment also appears there
                    // without a reload.
                    if (getPostListStateManager() != null) {
                        getPostListStateManager()!!.addCommentInPostList(commentObject)
                    }
                    //Check if it is group post
                    if (getGroupPostListStateManager() != null) {
                        getGroupPostListStateManager()!!.addCommentInPostList(commentObject)
                    }
                    // Marks that other screens should refresh their data.
                    PreferenceManager.setRefresh(true)
                }
            } else {
                // The case id is compared ignoring case here, unlike the isSame check used for
                // other users' comments.
                if (commentCreateResponse.caseId != null && commentCreateResponse.caseId.equals(caseId,
                        true)
                ) {
                    if (commentCreateResponse.isEdit) {
                        SCLogsManager.getSCLogger().logDebug("Users Comment Edited Successfully")
                    } else {
                        SCLogsManager.getSCLogger().logDebug("Users Comment Posted Successfully")
                    }
                    val tempSize = mCommentList.size
                    if (ObjectHelper.isEmpty(commentCreateResponse.parent)) {
                        for (k in 0 until tempSize) {
                            val commentObject = mCommentList[k]
                            // The optimistic local copy is found by the id returned from the
                            // server; its upload flags are cleared and the attachments returned by
                            // the server are used.
                            if (ObjectHelper.isSame(commentObject.id, commentCreateResponse._id)) {
                                commentObject.uploading = false
                                commentObject.uploadedToServer = true
                                commentObject.attachments = commentCreateResponse.attachments
                                feedDetailAdapter!!.updateCommentAtIndex(k, mCommentList)
                                break
                            }
                        }
                    } else {
                        for (k in 0 until tempSize) {
                            val commentObject = mCommentList[k]
                            if (ObjectHelper.isSame(commentCreateResponse.parent, commentObject.id)) {
                                val tempReplyList: MutableList<Comment> = commentObject.replies
                                val replySize = ObjectHelper.getSize(tempReplyList)
                                for (i in 0 until replySize) {
                                    val comment = tempReplyList[i]
                                    if (ObjectHelper.isSame(commentCreateResponse._id,
                                            comment.id)
                                    ) {
                                        comment.uploading = false
                                        comment.uploadedToServer = true
                                        comment.attachments = commentCreateResponse.attachments
                                        // The parent row at index k is refreshed, since it renders
                                        // its replies.
                                        feedDetailAdapter!!.updateCommentAtIndex(k, mCommentList)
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
