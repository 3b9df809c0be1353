/*
 * Passes one comment to the supplied PostCommentRepository's insertCommentInDb and suspends until
 * that call returns.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.comment.PostCommentRepository
import com.garrivik.milestone.models.Comment

internal suspend fun FeedDetailFragment.insertCommentInDb(
    commentRepository: PostCommentRepository,
    comment: Comment
) {
    commentRepository.insertCommentInDb(comment)
}
