/*
 * Immutable value pairing a nullable GroupChatListModel with a required page number.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.GroupChatListModel

data class GroupInfoEventV2(
    val groupChatListModelList: GroupChatListModel?,
    val pageNumber: Int
) {
}
