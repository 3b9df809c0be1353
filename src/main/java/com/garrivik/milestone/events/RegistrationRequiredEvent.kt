package com.garrivik.milestone.events

/**
 * Posted when the server asks the user to register (code 1702).
 */
data class RegistrationRequiredEvent(val msg: String)
