package com.garrivik.milestone.events

/**
 * Posted when the signed-in user's info has been stored.
 */
data class UserInfoEvent(val state: Int)
