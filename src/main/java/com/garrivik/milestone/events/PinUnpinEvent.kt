/*
 * Bundles a post, an error, a path and a post id, all nullable, with a non-null userPin flag.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

data class PinUnpinEvent(
    val post: Post?,
    val error: String?,
    val path: String?,
    val postId:String?,
    val userPin: Boolean
)
