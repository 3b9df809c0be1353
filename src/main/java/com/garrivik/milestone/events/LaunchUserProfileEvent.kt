package com.garrivik.milestone.events

/**
 * Asks to open a user's profile, from the web view helper.
 */
data class LaunchUserProfileEvent(val userId: String)
