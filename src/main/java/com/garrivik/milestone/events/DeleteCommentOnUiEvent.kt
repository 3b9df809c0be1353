package com.garrivik.milestone.events

import com.garrivik.milestone.models.Comment

/**
 * Event used to delete comment from UI
 */
class DeleteCommentOnUiEvent(
        var newComment: Comment
)
