package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.DeleteCommentResponse

/**
 * Event used to delete comment
 */

data class DeleteCommentEvent(
        var deleteCommentResponse: DeleteCommentResponse
)
