/*
 * Moves one group chat to the head of the chat list and refreshes the screen. It sends the chat's
 * unread label to the view model and copies the blocked flag from the stored joined-chat entry at
 * the same index. Then, on the main context, it reorders the list, notifies the adapter, scrolls
 * up and saves the adapter's groups.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.ObjectHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

internal class GroupChatListUpdater(
    private val groupChat: Chats,
    private val fragment: ChatListFragment,
    private val groupChatOwnerId: Ref.ObjectRef<String>,
    private val index: Int,
    private val chatList: MutableList<Chats>,

) {

    suspend fun update() {

        val unreadLabel = groupChat.unreadLabel
        if (unreadLabel != null) {
            fragment.mViewModel.updateChatUnreadLabel(
                groupChatOwnerId.element,
                unreadLabel,
                fragment.channelId
            )
        }
        var groupChatLocal: Chats? = null
        val groupList = ChatRepository.instance.getJoinedChatListFromDb(
            fragment.channelId
        )
        if (ObjectHelper.isNotEmpty(groupList.chats)) {
            groupChatLocal = groupList.chats?.get(index)
        }
        withContext(fragment.coroutineContextProvider.main) {
            // A missing stored entry or an empty stored list leaves the chat unblocked.
            groupChat.isBlocked = groupChatLocal != null && groupChatLocal.isBlocked
            chatList.removeAt(index)
            chatList.add(0, groupChat)

            // Adapter positions are the list index plus one. Index 3 means position 4 is removed
            // and position 1 is inserted, while index 0 is only a change at position 1.
            if (index == 0) {
                fragment.adapter?.notifyItemChanged(1)
            } else {
                fragment.adapter?.notifyItemRemoved(index + 1)
                fragment.adapter?.notifyItemInserted(1)
            }

            if (fragment.currentFirstVisibleItem == 0)
                fragment.binding.rvChatList.smoothScrollToPosition(0)

            fragment.adapter?.getmGroups()?.let { fragment.saveGroupsList(it) }
        }
    }
}
