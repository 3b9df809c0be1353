/*
 * Shows a paused or retryable upload on the detail screen by matching the upload's feed id in
 * order: first against the post itself, then against top-level comments, then against replies
 * nested under a comment.
 */
package com.garrivik.milestone.home.feed.detail

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost

internal suspend fun FeedDetailViewModel.showRetryUploadPostOnIo(showRetryUploadPost: ShowRetryUploadPost) {
    SCLogsManager.getSCLogger()
        .logDebug("showRetryUploadPost FeedId = " + showRetryUploadPost.feedId)
    try {
        // An id equal to the post's own id means the post upload is the one paused, so the retry
        // state goes to the post and no comment is searched.
        if (ObjectHelper.isSame(showRetryUploadPost.feedId, postId)) {
            sendUIEvent(
                FeedDetailUISealedModel.ShowRetryOnPost(
                    showRetryUploadPost,
                )
            )
            return
        }
        val feedId = showRetryUploadPost.feedId
        val commentsList: MutableList<Comment> = getCommentsListFromView()
        val commentIndex = getCommentIndex(feedId, commentsList)
        // A negative index means no top-level comment carries this id, so the nested replies are
        // searched instead.
        if (commentIndex > -1) {
            val model = commentsList[commentIndex]
            if (ObjectHelper.isExactlySame(model.id, feedId)) {
                model.isUploadPaused = showRetryUploadPost.isUploadPaused
                commentsList[commentIndex] = model
                sendUIEvent(
                    FeedDetailUISealedModel.UpdateCommentAtIndex(
                        commentIndex, "UPLOAD_PROGRESS", model,
                    )
                )
            }
        } else {
            val replyIndex = getReplyIndex(feedId, commentsList)
            val parentIndex = replyIndex.first
            val childIndex = replyIndex.second
            if (parentIndex > -1 && childIndex > -1) {
                val model = commentsList[parentIndex]
                val reply = model.replies[childIndex]
                // The reply is changed in place, and the whole parent comment is sent with both
                // indices so the UI can refresh that one reply.
                reply.isUploadPaused = showRetryUploadPost.isUploadPaused
                sendUIEvent(
                    FeedDetailUISealedModel.UpdateReplyAtIndex(
                        parentIndex, childIndex, "UPLOAD_PROGRESS_REPLY",
                        model,
                    )
                )
            }
        }
    } catch (e: Exception) {
        // Any failure while searching or updating is only logged, so a stale index or a missing
        // comment never escapes this handler.
        SCLogsManager.getSCLogger().logError("some exception occurred in show retry ${e.message}")
    }
}
