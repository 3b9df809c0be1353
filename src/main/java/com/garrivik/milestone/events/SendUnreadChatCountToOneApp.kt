package com.garrivik.milestone.events

/**
 * Hands the unread chat count to the shell's menu.
 */
data class SendUnreadChatCountToOneApp(val unreadChatCount: Int)
