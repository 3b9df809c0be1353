/*
 * Read-only message and integer code in a data class, compared by value.
 */
package com.garrivik.milestone.events

data class OnCustomLoginFailure(
        val message: String,
        val code: Int)
