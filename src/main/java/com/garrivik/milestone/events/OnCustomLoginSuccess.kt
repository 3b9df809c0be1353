package com.garrivik.milestone.events

/**
 * Event payload for custom login success
 * @property token token for custom login
 * @property channelId current channel of the organization
 */
data class OnCustomLoginSuccess(val token: String, val channelId: String)
