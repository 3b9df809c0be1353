package com.garrivik.milestone.translate.events

/**
 * Event requesting a reload of a post, optionally pointing at one of its comments
 */
data class ReloadPostEvent(
    val postId: String,
    val commentId: String?,
    val parentId: String?,
    val source: String
)
