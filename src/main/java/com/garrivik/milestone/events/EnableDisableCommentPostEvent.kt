/*
 * Both fields default to null, so it can be built with no arguments.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

data class EnableDisableCommentPostEvent(
    val post: Post? = null,
    val error: String? = null
)
