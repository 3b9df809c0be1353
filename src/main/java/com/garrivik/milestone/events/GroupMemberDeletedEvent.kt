/*
 * Immutable value carrying one removed user's id as a non-null String.
 */
package com.garrivik.milestone.events

data class GroupMemberDeletedEvent(
    val removedUserId: String
) {
}
