package com.garrivik.milestone.events

/**
 * Carries the unread group feed count from the server.
 */
data class UnreadFeedGroupCountApiEvent(val unreadCount: Int)
