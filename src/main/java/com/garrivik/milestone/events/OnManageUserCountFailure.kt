package com.garrivik.milestone.events

/**
 * Event payload for manage user count failure
 * @property message error message
 * @property code error code
 */
data class OnManageUserCountFailure(val message: String, val code: Int)
