/*
 * Same shape as GroupLeaveEvent: one non-null Groups value, here named groups, compared by value.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

data class GroupLeaveEventToJoin(
    val groups: Groups
) {
}
