package com.garrivik.milestone.events

/**
 * Posted when the server reports that the user is blocked (code 1208), with the api path.
 */
data class UserBlockedEvent(val msg: String, val path: String?)
