/*
 * Pairs a nullable list of sticky Post items with a nullable FeedRequest; neither has a default,
 * so both must be passed.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest

data class FetchGroupStickyFeedsEvent(val stickyFeeds: List<Post>?, val feedRequest: FeedRequest?)
