package com.garrivik.milestone.events

/**
 * Asks to open the mentioned user, from the web view helper.
 */
data class LaunchAtMentionEvent(val userId: String)
