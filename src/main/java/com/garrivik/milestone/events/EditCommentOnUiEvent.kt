package com.garrivik.milestone.events

import com.garrivik.milestone.models.Comment

/**
 * Event used to edit comment in UI
 */
class EditCommentOnUiEvent(
        var newComment: Comment,
        var isForReview: Boolean
)
