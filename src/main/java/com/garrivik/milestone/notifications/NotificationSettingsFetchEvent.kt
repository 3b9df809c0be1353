/*
 * Carries the result of a notification settings fetch, either a response or an error.
 */
package com.garrivik.milestone.notifications

import com.garrivik.milestone.models.SCError

data class NotificationSettingsFetchEvent(val notificationSettingsResponse: NotificationSettingsResponse?, val error: SCError?)
