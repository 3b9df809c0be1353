package com.garrivik.milestone.events

/**
 * Posted when the spot changed: 0 failure (message is the error), 1 preferences, 2 role permissions,
 * 3 enabled actions (message is the action).
 */
data class SpotUpdatedEvent(val updateType: Int, val message: String?)
