package com.garrivik.milestone.events

/**
 * Carries the unread chat count from the server.
 */
data class UnreadCountApiEvent(val unreadCount: Int)
