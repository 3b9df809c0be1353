package com.garrivik.milestone.notifications

/**
 *
 * Event carrying the result of a notification settings update.
 *
 */

data class NotificationSettingsUpdateEvent(val success: Boolean)
