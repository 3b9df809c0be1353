/*
 * Pairs a required integer code with a required message string; neither may be null.
 */
package com.garrivik.milestone.events

data class FetchChatListFailureEvent(
    val code: Int,
    val message: String
)
