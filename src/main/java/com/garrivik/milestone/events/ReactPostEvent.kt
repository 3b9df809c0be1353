/*
 * Data class with a mutable like and reacted flag, so changing either alters its equality and
 * hash.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.request.NewLike

data class ReactPostEvent(var like: NewLike, var isReacted: Boolean)
