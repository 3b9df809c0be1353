/*
 * For each chat of this group owned by the current user, it swaps in the group from the update
 * event, then saves the whole chat list for the spot.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.events.UpdateGroupInfoEvent
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.utils.ObjectHelper

fun GroupDetailFragment.updateGroupOwnerChats(groupChatListModel: GroupChatListModel, updateGroupInfoEvent: UpdateGroupInfoEvent) {
    if (groupChatListModel.chats != null) {
        groupChatListModel.chats?.let {
            for (chatDb in it) {
                chatDb.group?.let { group ->
                    if (ObjectHelper.isExactlySame(groupId, chatDb.group?.id)) {
                        chatDb.group?.owner?.let { owner ->
                            if (chatDb.group?.owner.equals(currentUserId, ignoreCase = true)) {
                                chatDb.group = updateGroupInfoEvent.group
                            }
                        }
                    }
                }
            }
        }
        // The list is saved even if no chat matched, but only when chats is not null.
        ChatRepository.instance.storeJoinedChatData(groupChatListModel, spotId)
    }
}
