package com.garrivik.milestone.events

/**
 * Carries the unread alert count.
 */
data class UserAlertUnreadCountEvent(val unreadCount: Int)
