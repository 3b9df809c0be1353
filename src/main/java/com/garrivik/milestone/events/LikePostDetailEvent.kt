/*
 * Plain class, not a data class, so two instances are equal only when they are the same object.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.NewLike

class LikePostDetailEvent(var newLike: NewLike, var post: Post, var isLiked: Boolean)
