/*
 * Immutable pair of a message and an integer code, compared by value.
 */
package com.garrivik.milestone.events

data class UnjoinedFeedGroupFailureEvent(val message: String, val code: Int)
