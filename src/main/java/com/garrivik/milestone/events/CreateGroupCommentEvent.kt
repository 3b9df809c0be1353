package com.garrivik.milestone.events

import com.garrivik.milestone.models.request.CommentCreateResponse

/**
 * A holder class used to hold group comment data
 * @param comment comment object
 */
data class CreateGroupCommentEvent(
        var comment: CommentCreateResponse
)
