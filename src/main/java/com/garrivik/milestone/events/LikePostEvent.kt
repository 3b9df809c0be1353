/*
 * Plain class holding a NewLike and a liked flag, compared by identity, not by value.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.request.NewLike

class LikePostEvent(var like: NewLike, var isLiked: Boolean)
