/*
 * Pairs a list of Post items with a FeedRequest, in the same shape as the non-pinned variant.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest

data class ActivityPinnedPostListViewModelEvent(val postList: List<Post>,
                                                val feedRequest: FeedRequest)
