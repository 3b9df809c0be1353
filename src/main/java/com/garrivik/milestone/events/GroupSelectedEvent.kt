/*
 * Immutable value carrying a nullable GroupsModel, so a null selection can be represented.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.GroupsModel

data class GroupSelectedEvent(
    val selectedGroupModel: GroupsModel?
) {
}
