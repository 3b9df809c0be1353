package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

/**
 * Asks to upload a bot post's attachment again.
 */
data class UpdatePostOnRetry(val post: Post, val attachmentId: String?)
