package com.garrivik.milestone.events

/**
 * Posted when joining a group fails.
 */
data class OnUserJoinedGroupFailureEvent(val message: String?)
