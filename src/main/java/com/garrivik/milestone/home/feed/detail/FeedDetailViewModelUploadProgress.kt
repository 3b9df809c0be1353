/*
 * Applies an upload percentage to the comment or reply whose id matches the upload's feed id, then
 * tells the UI to redraw only that item. Top-level comments are searched first and replies second;
 * the post itself is not checked here.
 */
package com.garrivik.milestone.home.feed.detail

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer

internal suspend fun FeedDetailViewModel.uploadProgressToServerOnIo(
    uploadProgressToServer: UploadProgressToServer,
) {
    SCLogsManager.getSCLogger()
        .logDebug("UploadProgressToServer : Upload Percent " + uploadProgressToServer.percent)
    val feedId = uploadProgressToServer.feedId
    val commentsList: MutableList<Comment> = getCommentsListFromView()
    val commentIndex = getCommentIndex(feedId, commentsList)
    if (commentIndex > -1) {
        val model = commentsList[commentIndex]
        model.uploadPercent = uploadProgressToServer.percent
        // The update is sent only when the id at the found index matches exactly.
        if (ObjectHelper.isExactlySame(model.id, feedId)) {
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
        // Both the parent and child indices must be non-negative. The reply is updated in place,
        // and its parent comment is sent as the payload carrier.
        if (parentIndex > -1 && childIndex > -1) {
            val model = commentsList[parentIndex]
            val reply = model.replies[childIndex]
            reply.uploadPercent = uploadProgressToServer.percent
            sendUIEvent(
                FeedDetailUISealedModel.UpdateReplyAtIndex(
                    parentIndex, childIndex, "UPLOAD_PROGRESS_REPLY",
                    model,
                )
            )
        }
    }
}
