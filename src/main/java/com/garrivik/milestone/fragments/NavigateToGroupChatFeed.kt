/*
 * Builds a Chats entry for the group in a NavigateToGroupEvent and puts it at the front of the
 * shared group list model if no entry with that id exists yet. It inserts the entry through
 * ChatRepository, persists the list with saveGroupsList, and then opens ChatFragment with the
 * group's details. The model comes wrapped in a Ref.ObjectRef, so the caller sees any model
 * created or updated here.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.os.Bundle

import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.events.NavigateToGroupEvent
import com.garrivik.milestone.home.chats.ChatFragment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper

import kotlin.jvm.internal.Ref

/**
 * This method navigates to group feed screen
 * with the parameter
 * 'showGroupCreationSuccessfulLayout' set to true.
 *
 * If the group's chat is not yet in the group list,
 * it is stored and put on top of the list,
 * and the locally saved group list data is overwritten.
 * */
internal fun ChatListFragment.navigateToGroupChatFeed(
    groupChatListModel: Ref.ObjectRef<GroupChatListModel?>,
    navigateToGroupChatEvent: NavigateToGroupEvent
) {
    // A missing model is replaced by an empty one, so the chat list built below always has a model
    // to be assigned to.
    if (groupChatListModel.element == null)
        groupChatListModel.element = GroupChatListModel()
    val chats = Chats()
    // A null group id becomes an empty-string id.
    chats.id = (if (navigateToGroupChatEvent.group?.id == null)
        ""
    else navigateToGroupChatEvent.group?.id) as String
    chats.channel = channelId
    chats.group = navigateToGroupChatEvent.group
    chats.isNotify = true
    chats.isBlocked = false
    var newlyCreatedExists = false
    // Works on a copy of the existing chats, so the model's own list is replaced at the assignment
    // below rather than edited in place.
    var newlyCreatedChats: ArrayList<Chats>? = groupChatListModel.element?.chats?.let { ArrayList(it) }
    if (newlyCreatedChats != null) {
        for (chat in newlyCreatedChats) {
            // The scan does not stop at the first match; any chat whose id equals the event's
            // group id marks the group as already present.
            if (ObjectHelper.isExactlySame(
                    navigateToGroupChatEvent.group?.id,
                    chat?.id
                )
            ) {
                newlyCreatedExists = true
            }
        }
        // Only a group not yet listed is inserted into the repository and placed at index 0, so it
        // appears first.
        if (!newlyCreatedExists) {
            ChatRepository.instance
                .insertChat(chats)
            newlyCreatedChats.add(0, chats)
        }
    }
    // With no prior chat list, a new list holding only this entry is created and the entry is
    // inserted without any duplicate check.
    if (newlyCreatedChats == null) {
        newlyCreatedChats = ArrayList()
        ChatRepository.instance
            .insertChat(chats)
        newlyCreatedChats.add(chats)
    }
    groupChatListModel.element?.chats = newlyCreatedChats
    //Overwrite local storage for chat group list data
    //with latest one
    saveGroupsList(groupChatListModel.element)
    // Without a group id the list is still updated and saved, but no navigation takes place.
    if (navigateToGroupChatEvent.group?.id != null) {
        val bundle = Bundle()
        bundle.putString(
            "groupId",
            navigateToGroupChatEvent.group!!.id
        )
        bundle.putString(
            "groupName",
            navigateToGroupChatEvent.group!!.name
        )
        bundle.putString(
            "groupIcon",
            navigateToGroupChatEvent.group!!.icon
        )
        bundle.putBoolean(
            "isTaskGroup",
            navigateToGroupChatEvent.group!!.isTaskGroup
        )
        bundle.putBoolean("showGroupCreationSuccessfulLayout", true)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity as Activity?,
            ChatFragment::class.java, bundle, true, true
        )
    }
}
