/*
 * Pairs a list of Post items with a FeedRequest, both as read-only properties.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest

data class ActivityNonPinnedPostListViewModelEvent(val postList: List<Post>,
                                                   val feedRequest: FeedRequest)
