/*
 * Holds a success flag, a message that may be null, and an integer code.
 */
package com.garrivik.milestone.events

data class OnUserLogoutEvent(val isSuccess: Boolean, val message: String?, val code: Int)
