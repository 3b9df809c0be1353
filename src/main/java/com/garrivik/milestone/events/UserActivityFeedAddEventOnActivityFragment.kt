package com.garrivik.milestone.events

import com.garrivik.milestone.alert.model.UserAlert

/**
 * Hands a new alert on to the activity screen.
 */
data class UserActivityFeedAddEventOnActivityFragment(val userAlert: UserAlert)
