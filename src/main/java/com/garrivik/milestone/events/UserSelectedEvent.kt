package com.garrivik.milestone.events

/**
 * Asks to open a chat with the selected user.
 */
data class UserSelectedEvent(val userId: String?, val userName: String?, val userProfileImage: String?)
