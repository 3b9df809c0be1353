package com.garrivik.milestone.events

/**
 * An event class used to get all message seen information of other user of current channel
 */
data class ChatAllMessageSeenEvent(var timestamp: String, var otherUserId: String)
