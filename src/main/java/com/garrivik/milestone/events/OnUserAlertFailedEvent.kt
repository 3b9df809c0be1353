/*
 * Holds a non-null message and an integer code in an immutable data class.
 */
package com.garrivik.milestone.events

data class OnUserAlertFailedEvent(val message: String, val code: Int)
