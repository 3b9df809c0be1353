/*
 * Passes a changed comment to the supplied repository's updateCommentInDb, the update counterpart
 * of insertCommentInDb.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.comment.PostCommentRepository
import com.garrivik.milestone.models.Comment

internal suspend fun FeedDetailFragment.updateCommentInDb(
    commentRepository: PostCommentRepository,
    comment: Comment
) {
    commentRepository.updateCommentInDb(comment)
}
