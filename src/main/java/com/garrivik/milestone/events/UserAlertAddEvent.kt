package com.garrivik.milestone.events

import com.garrivik.milestone.alert.model.UserAlert

/**
 * Carries an alert the server pushed.
 */
data class UserAlertAddEvent(val userAlert: UserAlert?)
