/*
 * Carries a NewLike, a post and a reacted flag, all of them mutable.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.NewLike

class ReactPostDetailEvent(var newLike: NewLike, var post: Post, var isReacted: Boolean)
