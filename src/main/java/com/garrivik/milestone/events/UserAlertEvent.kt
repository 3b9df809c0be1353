package com.garrivik.milestone.events

import com.garrivik.milestone.alert.model.UserAlert

/**
 * Carries a page of alerts, and the id the page started from.
 */
data class UserAlertEvent(val alerts: List<UserAlert>, val startId: String?)
