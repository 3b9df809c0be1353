/*
 * Data class pairing a failure message with an integer code, compared by value.
 */
package com.garrivik.milestone.events

data class LiteCurrentChannelFailure(val message: String, val code: Int)
