/*
 * Immutable value pairing a non-null list of Post objects with the FeedRequest that goes with it.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest

data class GroupNonPinnedPostListViewModelEvent(
    val postList: List<Post>,
    val feedRequest: FeedRequest
) {
}
