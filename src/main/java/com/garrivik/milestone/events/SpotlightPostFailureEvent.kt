/*
 * Immutable value pairing a text message with an integer code, compared by both fields.
 */
package com.garrivik.milestone.events

data class SpotlightPostFailureEvent(val message: String, val code: Int)
