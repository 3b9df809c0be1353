package com.garrivik.milestone.fragments

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.comments.CreateCommentParams
import com.garrivik.milestone.views.custom.comments.CreateCommentView
import com.belvelor.common.databinding.FragmentFeedDetailBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedDetailFragment : BaseFragment(), View.OnClickListener, CreateCommentView.CreateCommentInteractionListener,
    BackAndTitleOnly, BottomSheetCustomCallbacks, HandleBackPress, IOneAppParameterView {
    lateinit var binding: FragmentFeedDetailBinding
    var mPost: Post? = null
    private var editComment: Comment? = null
    var mCommentList: MutableList<Comment> = ArrayList()
    var currentPage: Int = 0
    private var enableCreateComment = false
    private var processId: String? = null
    private var caseId: String? = null

    /**
     * Post a comment
     *
     * @param params details of the comment to post or edit
     */
    private fun postComment(params: CreateCommentParams) {
        try {
            SCLogsManager.getSCLogger().logInfo("On Post comment clicked: ")
            var schemaVersion: Int = 0
            // The post's modified date is bumped before the request so the last-modified update
            // reflects this comment.
            if (mPost != null) {
                mPost!!.modifiedAt = Date()
                updateLastModifiedDate(mPost)
            }
            if(params.isForReview) {
                val commentId = binding.createCommentView.commentId
                // For review comments, a stored schemaVersion above zero sends them through the
                // edit path instead of the add path.
                schemaVersion = mCommentList.firstOrNull { comment ->
                    comment.id == commentId}?.schemaVersion?:0
            }
            // The edit path sends the text untrimmed, while the add path trims it.
            if ((params.isEdit && !params.isForReview) || (schemaVersion > 0)) {
                mViewModel.editComment(binding.createCommentView.commentId,
                    params.parentId, getCommentText(), getCommentAttachments().toMutableList(),
                    getTemplateData(), true, params.isForReview, params.contentModerationSignature, params.createdTime)
            } else {
                mViewModel.addComment(params.parentId, getCommentText().trim(),
                    getCommentAttachments().toMutableList(),getTemplateData(), params.isForReview,
                    binding.createCommentView.commentId, params.contentModerationSignature, params.createdTime)
            }
            binding.createCommentView.clearView()
            mPost!!.userCommented = true
            editComment = null
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logError(exception)
        }
    }

    private fun postTaskComment(params: CreateCommentParams) {
        try {
            if (params.isEdit) {
                mViewModel.editTaskComment(binding.createCommentView.commentId,
                    params.parentId, caseId, params.parentId, getCommentText(),
                    getCommentAttachments().toMutableList(), getTemplateData(), true, params.contentModerationSignature)
            } else {
                // Adding a task comment requires caseId and processId; if either is null, the
                // exception is logged as a warning and the view is not cleared.
                mViewModel.addTaskComment(params.parentId, caseId!!, processId!!,
                    getCommentText().trim(), getCommentAttachments().toMutableList(),
                    getTemplateData(), params.contentModerationSignature)
            }
            binding.createCommentView.clearView()
            editComment = null
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logWarn(exception)
        }
    }

    fun fetchComment() {
        lifecycleScope.launch {
            var lastCommentId : String? = null
            // The first page has no anchor; later pages pass the id of the first loaded comment.
            if(currentPage > 0 && !ObjectHelper.isEmpty(mCommentList)) {
                lastCommentId = mCommentList.get(0).id
            }
            // With no post, comments are loaded for the task, which requires caseId and processId.
            if (mPost != null) {
                mViewModel.fetchComment(mPost!!.id, currentPage, lastCommentId)
            } else {
                mViewModel.fetchTaskComment(caseId!!, processId!!, currentPage, lastCommentId)
            }
        }
    }

    fun fetchCommentReply(parentId: String?, startId: String?) {
        // Replies are only requested when parentId is neither null nor empty.
        if (!ObjectHelper.isEmpty(parentId)) {
            mViewModel.fetchCommentReply(startId, parentId!!)
        }
    }

    private fun showHideCommentView() {
        // Without a post, the input is shown only for a task with comment creation enabled.
        if (mPost == null) {
            if (isFromTask()) {
                if (enableCreateComment) {
                    binding.createCommentView.visibility = View.VISIBLE
                } else {
                    binding.createCommentView.visibility = View.GONE
                }
            } else {
                binding.createCommentView.visibility = View.GONE
            }
        }else{
            // The enabled check runs on the io context; the result is applied on main only while
            // the fragment is still added.
            lifecycleScope.launch(coroutineContextProvider.io) {
                var isEnabled = FeedUtils.instance.isCommentEnableDisable(mPost)
                withContext(coroutineContextProvider.main) {
                    if (isAdded) {
                        showHideCommentViewUpdate(isEnabled)
                    }
                }
            }
        }
    }

    // Wrap mentioned user names in user markup tags carrying their IDs
    private fun convertToFormattedString(metaInfoList : List<UserNameMetaInfo>?, orginalText : String) : String {
        var spannableString : String = orginalText
        try {
            val builder = StringBuilder()
            var currentPos = 0
            if (!metaInfoList.isNullOrEmpty()) {
                // Entries must be ascending and non-overlapping; a start before currentPos makes
                // substring throw, and that entry is logged and skipped.
                metaInfoList.forEach {
                    try {
                        val startPos = it.start
                        val endPos = it.end
                        val userId = it.userId
                        val userName = it.name
                        val strPortion = orginalText.substring(startPos, endPos + 1)
                        if (startPos != 0 && currentPos == 0) {
                            val strPortion1 = orginalText.substring(0, startPos)
                            builder.append(strPortion1)
                            currentPos = startPos
                        } else {
                            val strPortion1 = orginalText.substring(currentPos, startPos)
                            builder.append(strPortion1)
                        }
                        // When the name differs from the text at its range, currentPos is not
                        // advanced, so the plain text is copied on the next step instead of being
                        // dropped.
                        val word = userName.compareTo(strPortion)
                        if (word == 0) {
                            builder.append("<__sc_user__ id=\"" + userId + "\">" + userName + "</__sc_user__>")
                            currentPos = endPos + 1
                        }
                    } catch (exception: Exception) {
                        SCLogsManager.getSCLogger().logError(exception)
                    }
                }
                // Copies whatever follows the last replaced mention.
                if (currentPos < orginalText.length) {
                    val strPortion1 = orginalText.substring(currentPos)
                    builder.append(strPortion1)
                }
                spannableString = builder.toString()
            }
        } catch (exception: Exception) {
            SCLogsManager.getSCLogger().logError(exception)
        }
        return spannableString
    }

    /**
     * To create a local Response Object
     *
     * @param commentCreateRequest CommentModel
     */
    private fun createLocalResponseObject(commentCreateRequest: CommentCreateRequest, createdAt : Date? = null): CommentCreateResponse {
        return CommentCreateResponse().apply {
            _user = SpotHomeUtilsMemoryCache.getInstance().buildUser()
            text = commentCreateRequest.text
            _post = mPost
            _id = commentCreateRequest._id
            // Always set to the current time, whatever the request holds.
            modifiedAt = Date()
            this.createdAt = createdAt ?: Date()
            attachments = commentCreateRequest.attachments
            templateData = commentCreateRequest.templateData
            isEdit = commentCreateRequest.isEdit
            _parent = commentCreateRequest._parent
            this.caseId = commentCreateRequest.caseId
        }
    }
    override fun onClick(view: View) {
        when (view.id) {
            // Retries loading the post after a failed fetch.
            com.belvelor.common.R.id.fetch_post_failure_try_again -> {
                fetchPost(true)
            }
        }
    }

    companion object {
        /**
         * @param newComment is the new comment
         * @param commentList is the list of comments
         * @return if the comment already in list
         */
        private fun isCommentAlreadyInList(newComment : Comment?, commentList: MutableList<Comment>?) : Boolean {
            // A comment without an id, or an empty or null list, is never reported as a duplicate.
            if((newComment?.id == null) || (commentList.isNullOrEmpty())){
                return false
            }
            commentList.iterator().forEach {
                // Ids are compared ignoring case.
                if(newComment.id.equals(it.id,true))
                    return true
            }
            return false
        }
    }
}
