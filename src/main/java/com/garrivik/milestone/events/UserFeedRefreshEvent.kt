package com.garrivik.milestone.events

/**
 * Asks to show a user's posts.
 */
data class UserFeedRefreshEvent(val userId: String, val userName: String)
