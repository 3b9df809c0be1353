package com.garrivik.milestone.events

/**
 * An event class used for chat seen triggered when a chat is seen
 */
data class ChatSeenEvent(val target: String)
