/*
 * Carries a notification id as a non-null String.
 */
package com.garrivik.milestone.events

data class CancelNotificationEvent(val notificationId: String)
