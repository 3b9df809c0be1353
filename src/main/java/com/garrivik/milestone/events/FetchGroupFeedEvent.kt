/*
 * Has the same shape as FetchFeedEvent: a reassignable Post list and an optional FeedRequest that
 * defaults to null.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest

data class FetchGroupFeedEvent(
    var feedList: List<Post>,
    val feedRequest: FeedRequest? = null
)
