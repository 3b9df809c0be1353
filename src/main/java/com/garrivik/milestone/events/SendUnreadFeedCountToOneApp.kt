package com.garrivik.milestone.events

/**
 * Hands the unread group feed count to the shell's menu.
 */
data class SendUnreadFeedCountToOneApp(val unreadChatCount: Int)
