/*
 * Holds a message and an integer code, the same shape as JoinedFeedGroupFailureEvent.
 */
package com.garrivik.milestone.events

data class JoinedFeedGroupSearchFailureEvent(val message: String, val code: Int)
