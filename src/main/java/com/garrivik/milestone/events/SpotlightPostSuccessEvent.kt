/*
 * Immutable holder of one read-only Post list, compared by value, with the same shape as the list
 * holder.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

data class SpotlightPostSuccessEvent(val posts: List<Post>)
