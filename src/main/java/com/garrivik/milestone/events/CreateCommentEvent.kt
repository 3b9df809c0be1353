package com.garrivik.milestone.events

import com.garrivik.milestone.models.request.CommentCreateResponse

/**
 * A holder class used to hold comment data
 * @param comment comment object
 */
data class CreateCommentEvent(
        var comment: CommentCreateResponse
)
