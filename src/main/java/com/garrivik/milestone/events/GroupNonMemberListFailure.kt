/*
 * Immutable value carrying a non-null failure message and an integer code.
 */
package com.garrivik.milestone.events

data class GroupNonMemberListFailure(
    val message: String,
    val code: Int
) {
}
