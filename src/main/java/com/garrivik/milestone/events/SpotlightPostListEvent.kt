/*
 * Immutable holder of one read-only list of Post objects, compared by list contents.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

data class SpotlightPostListEvent(val posts: List<Post>)
