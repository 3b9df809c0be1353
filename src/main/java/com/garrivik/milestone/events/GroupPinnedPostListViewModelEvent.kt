/*
 * Same shape as the non-pinned variant: a Post list plus its FeedRequest, compared by value.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest

data class GroupPinnedPostListViewModelEvent(
    val postList: List<Post>,
    val feedRequest: FeedRequest
) {
}
