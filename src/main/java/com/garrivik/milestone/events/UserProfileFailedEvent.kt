/*
 * Holds an integer error code with its message as an immutable value.
 */
package com.garrivik.milestone.events

data class UserProfileFailedEvent(val errorCode: Int, val message: String)
