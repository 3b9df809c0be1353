package com.garrivik.milestone.home.feed.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrivik.milestone.events.FileExtensionNotSupported
import com.garrivik.milestone.events.OnAttachmentScanStatusUpdateEvent
import com.garrivik.milestone.home.feed.detail.FeedDetailUISealedModel.OnCommentDeleted
import com.garrivik.milestone.home.feed.detail.FeedDetailUISealedModel.UpdateCommentAtIndex
import com.garrivik.milestone.home.feed.detail.FeedDetailUISealedModel.UpdateReplyAtIndex
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.uploadProgress.DeleteCommentUpload
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import kotlinx.coroutines.launch

/**
 * Each handler runs in viewModelScope, so it is cancelled when this ViewModel is cleared. The id
 * is looked up among top-level comments first and only then among replies.
 */
class FeedDetailViewModel : ViewModel() {

    fun disableCancelUpload(disableCancelUpload: DisableCancelUpload) {
        viewModelScope.launch {
            SCLogsManager.getSCLogger().logDebug(
                    "DisableCancelUpload FeedId = " + disableCancelUpload.feedId)
            val feedId = disableCancelUpload.feedId

            val commentsList = getCommentsListFromView()
            val commentIndex = getCommentIndex(feedId, commentsList)
            // -1 means no top-level comment has this id, so the reply lookup is tried instead.
            if (commentIndex > -1) {
                val comment = commentsList[commentIndex]
                comment.isUploading = false
                if (ObjectHelper.isExactlySame(comment.id, feedId)) {
                    commentsList[commentIndex] = comment
                    sendUIEvent(UpdateCommentAtIndex(commentIndex, "UPLOAD_PROGRESS", comment))
                }
            }
            else {
                // Check if upload is in progress in case of reply
                val replyIndividualIndex = getReplyIndex(feedId, commentsList)
                val commentIndexForReply = replyIndividualIndex.first
                val replyIndex = replyIndividualIndex.second
                // getReplyIndex gives (comment index, reply index), and both must be at least 0
                // before indexing into the list.
                if (commentIndexForReply > -1 && replyIndex > -1) {
                    val comment = commentsList[commentIndexForReply]
                    val commentReply = comment.replies[replyIndex]
                    commentReply.isUploading = false
                    // The event carries the whole parent comment plus both indices, so the UI can
                    // redraw the one reply.
                    sendUIEvent(UpdateReplyAtIndex(commentIndexForReply, replyIndex, "UPLOAD_PROGRESS_REPLY", comment))
                }
            }
        }
    }

    fun fileExtensionNotSupported(fileExtensionNotSupported: FileExtensionNotSupported) {
        viewModelScope.launch {
            SCLogsManager.getSCLogger().logDebug(
                "fileExtensionNotSupported FeedId = " + fileExtensionNotSupported.feedId)
            // Exceptions are logged and not rethrown, so a failed lookup ends the coroutine
            // quietly.
            try {
                // Only comments and replies are flagged. An event for the post itself is ignored.
                if (ObjectHelper.isSame(fileExtensionNotSupported.feedId, postId))
                    return@launch

                val feedId = fileExtensionNotSupported.feedId
                val commentsList = getCommentsListFromView()
                val commentIndex = getCommentIndex(feedId, commentsList)
                if (commentIndex > -1) {
                    val comment = commentsList[commentIndex]
                    if (ObjectHelper.isExactlySame(comment.id, feedId)) {
                        comment.isFileExtensionNotSupported = true
                        commentsList[commentIndex] = comment
                        sendUIEvent(UpdateCommentAtIndex(commentIndex, "UPLOAD_PROGRESS", comment))
                    }
                    // A top-level hit ends the handler here, so the reply search below runs only
                    // when no comment index was found.
                    return@launch
                }

                // Not a top-level comment, look for a matching reply
                val replyIndividualIndex = getReplyIndex(feedId, commentsList)
                val commentIndexForReply = replyIndividualIndex.first
                val replyIndex = replyIndividualIndex.second
                if (commentIndexForReply > -1 && replyIndex > -1) {
                    val comment = commentsList[commentIndexForReply]
                    val commentReply = comment.replies[replyIndex]
                    commentReply.isFileExtensionNotSupported = true
                    sendUIEvent(UpdateReplyAtIndex(commentIndexForReply, replyIndex, "UPLOAD_PROGRESS_REPLY", comment))
                }

            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("some exception occurred in fileExtensionNotSupported " + e.message)
            }
        }
    }

    fun onAttachmentScanStatusUpdate(onAttachmentScanStatusUpdateEvent: OnAttachmentScanStatusUpdateEvent) {
        viewModelScope.launch {
            SCLogsManager.getSCLogger().logDebug(
                    "onAttachmentScanStatusUpdateEvent Unique Id = " + onAttachmentScanStatusUpdateEvent.postId +
                            ",  File State = " + onAttachmentScanStatusUpdateEvent.fileState)
            try {
                // The event's postId identifies the comment or reply, while its attachmentId
                // identifies the attachment inside it.
                val attachmentId = onAttachmentScanStatusUpdateEvent.postId
                val fileState = onAttachmentScanStatusUpdateEvent.fileState
                val thumbnailFileState = onAttachmentScanStatusUpdateEvent.thumbnailFileState
                val uniqueId = onAttachmentScanStatusUpdateEvent.attachmentId
                val commentsList = getCommentsListFromView()
                val commentIndex = getCommentIndex(attachmentId, commentsList)
                SCLogsManager.getSCLogger().logInfo("onAttachmentScanStatusUpdate Found comment with index = $commentIndex")
                // A comment is flagged for review if either the main file or the thumbnail reports
                // 308.
                if (commentIndex > -1) {
                    val comment = commentsList[commentIndex]
                    if (ObjectHelper.isExactlySame(comment.id, attachmentId)) {
                        // 308: file is held for review
                        if (fileState == 308
                            || thumbnailFileState == 308)
                            comment.isForReview = true

                        // Only the attachment whose id equals the event's attachmentId changes. If
                        // none matches, the comment is left as it was.
                        comment.attachments.firstOrNull { it.id == uniqueId }?.let {
                            it.fileState = fileState
                            it.thumbnailFileState = thumbnailFileState
                            it.attachmentUrl = onAttachmentScanStatusUpdateEvent.attachmentUrl
                            it.snapshotUrl = onAttachmentScanStatusUpdateEvent.snapshotUrl
                        }
                        // The database write that follows runs in its own coroutine on the IO
                        // context, so this handler does not wait for it. A null repository skips
                        // the write.
                        commentsList[commentIndex] = comment

                        // Update Db
                        viewModelScope.launch(coroutineContextProvider.io) { postCommentRepositoryInstance?.updateCommentInDb(comment) }
                    }
                    // Any top-level hit returns here, even when the exact id check fails, so
                    // replies are not searched for that id.
                    return@launch
                }


                // Not a top-level comment, look for a matching reply
                val replyIndividualIndex = getReplyIndex(attachmentId, commentsList)
                val commentIndexForReply = replyIndividualIndex.first
                val replyIndex = replyIndividualIndex.second
                SCLogsManager.getSCLogger().logInfo("onAttachmentScanStatusUpdate Found comment with index = $commentIndex & reply with index = $replyIndex")
                if (commentIndexForReply > -1 && replyIndex > -1) {
                    val commentReply = commentsList[commentIndexForReply].replies[replyIndex]
                    if (ObjectHelper.isExactlySame(commentReply.id, attachmentId)) {
                        // A reply is flagged on the main file state alone.
                        if (fileState == 308) {
                            commentReply.isForReview = true
                        }

                        commentReply.attachments.firstOrNull { it.id == uniqueId }?.let {
                            it.fileState = fileState
                            it.attachmentUrl = onAttachmentScanStatusUpdateEvent.attachmentUrl
                        }
                        commentsList[commentIndexForReply] = commentsList[commentIndexForReply]
                    }
                }

            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("Some exception occurred in onAttachmentScanStatusUpdate " + e.message)
                Logger.e(e)
            }
        }
    }


    fun onDeleteCommentUpload(deleteCommentUpload: DeleteCommentUpload) {
        viewModelScope.launch {
            SCLogsManager.getSCLogger().logDebug("Delete Comment Upload Event")
            val commentId = deleteCommentUpload.commentId
            val commentsList = getCommentsListFromView()
            val commentIndex = getCommentIndex(commentId, commentsList)
            var comment: Comment
            if (commentIndex > -1) {
                comment = commentsList[commentIndex]
                comment.isUploading = false
                // The deleted event is sent only when the found comment's id matches exactly.
                if (ObjectHelper.isExactlySame(comment.id, commentId)) {
                    commentsList[commentIndex] = comment
                    sendUIEvent(OnCommentDeleted(comment))
                }
            }
        }
    }
}
