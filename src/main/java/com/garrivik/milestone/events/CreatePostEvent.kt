/*
 * Pairs an immutable Post with an optional error message, which is null unless supplied.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

data class CreatePostEvent(
    val post: Post,
    val error: String? = null
)
