package com.garrivik.milestone.events

/**
 * An event class used to indicate search failure in chat search
 */
data class ChatSearchFailure(val message: String, val code: Int)
