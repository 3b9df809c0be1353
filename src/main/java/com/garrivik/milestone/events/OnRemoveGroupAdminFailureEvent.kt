package com.garrivik.milestone.events

/**
 * event payload for remove admin failure
 * @property message error message
 * @property code error code
 */
data class OnRemoveGroupAdminFailureEvent(val message: String, val code: Int)
