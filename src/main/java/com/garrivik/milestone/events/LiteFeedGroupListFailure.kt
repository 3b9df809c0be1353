/*
 * Immutable pair of a message string and an integer code, compared by value.
 */
package com.garrivik.milestone.events

data class LiteFeedGroupListFailure (
    val message: String,
    val code: Int
        )
