/*
 * Immutable value wrapping one Groups object, with data-class equality and hashing based only on
 * it.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

data class GroupLeaveEvent(
    val group: Groups
) {
}
