/*
 * Wraps one mutable CommentCreateResponse; as a data class it gets equals, hashCode and copy.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.request.CommentCreateResponse

data class EditCommentEvent(
        var comment: CommentCreateResponse
)
