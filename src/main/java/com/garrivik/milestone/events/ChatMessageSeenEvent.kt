package com.garrivik.milestone.events

/**
 * An event class used to get message seen information of other user of current channel
 */
data class ChatMessageSeenEvent(var chatId: String, var otherUserId: String)
