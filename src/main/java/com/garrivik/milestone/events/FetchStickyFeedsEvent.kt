/*
 * Bundles a nullable list of sticky posts with a nullable feed request, so receivers must handle
 * either one being absent.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest

data class FetchStickyFeedsEvent(val stickyFeeds: List<Post>?,val feedRequest: FeedRequest?)
