package com.garrivik.milestone.events

/**
 * Event payload for add admin failure
 * @property message error message
 * @property code error code
 */
data class OnMakeGroupAdminFailureEvent(val message: String, val code: Int)
