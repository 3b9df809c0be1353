/*
 * Holds a message and an integer code, and compares instances by value as a data class.
 */
package com.garrivik.milestone.events

data class JoinedFeedGroupFailureEvent(val message: String, val code: Int)
