package com.garrivik.milestone.events

/**
 * Posted when the server refuses the session, so the user must sign in again.
 */
data class UnauthorizedAccess(val msg: String?)
