package com.garrivik.milestone.events

/**
 * An event class used to mute a channel's notification
 */
data class ChatMute(var targetId: String)
