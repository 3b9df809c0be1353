/*
 * Holds a field id, a message and an integer code, and none may be null.
 */
package com.garrivik.milestone.events

data class OnUserProfileUpdateFailedEvent(val fieldId: String, val message: String, val code: Int)
