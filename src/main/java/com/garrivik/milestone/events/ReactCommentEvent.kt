/*
 * Pairs a NewLike reaction request with a mutable flag for whether it is reacted.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.request.NewLike

class ReactCommentEvent(var react: NewLike, var isReacted: Boolean)
