package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

/**
 * Adds a post to the spotlight list.
 */
data class SpotlightPostEvent(val post: Post)
