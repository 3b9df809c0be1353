/*
 * Declares how a post maps to a numeric feed type, or null, and the video, file and poll checks.
 */
package com.garrivik.milestone.core.feed

import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.models.Post

interface FeedRepository: RetainClass {
     fun getPostType(post: Post): Int?
     fun isVideoFeed(post: Post): Boolean
     fun isFileFeed(post: Post): Boolean
     fun isPollFeed(post: Post): Boolean
}
