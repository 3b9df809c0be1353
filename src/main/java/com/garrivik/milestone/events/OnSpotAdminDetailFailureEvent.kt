package com.garrivik.milestone.events

/**
 * Event payload for admin detail failure
 * @property message error message
 * @property code error code
 */
data class OnSpotAdminDetailFailureEvent(val message: String, val code: Int)
