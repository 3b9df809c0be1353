/*
 * Carries an immutable Post and an optional error, which is null unless supplied.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

data class EditPostEvent(
    val post: Post,
    val error: String? = null
)
