/*
 * Data class pairing a failure message with an integer code.
 */
package com.garrivik.milestone.events

data class LiteChatListFailure(val message: String, val code: Int)
