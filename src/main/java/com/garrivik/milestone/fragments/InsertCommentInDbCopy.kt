package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.comment.PostCommentRepository
import com.garrivik.milestone.models.Comment

internal suspend fun FeedDetailFragment.insertCommentInDbCopy(
    commentRepository: PostCommentRepository,
    comment: Comment
) {
    // Inserts through the caller-supplied repository rather than a looked-up instance.
    commentRepository.insertCommentInDb(comment)
}
