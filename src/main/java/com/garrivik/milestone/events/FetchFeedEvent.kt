/*
 * Holds a reassignable list of Post items and an optional FeedRequest that defaults to null.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest

data class FetchFeedEvent(
    var feedList: List<Post>,
    val feedRequest: FeedRequest? = null
)
