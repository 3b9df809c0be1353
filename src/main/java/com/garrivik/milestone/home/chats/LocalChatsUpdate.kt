/*
 * Loads locally held chats into the adapter, syncs the view model and scrolls to the newest entry.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.models.Chats

class LocalChatsUpdate(
    private val localChats: List<Chats>?,
    private val fragment: ChatFragment
) {

    fun run() {
        // A null list does nothing. An empty list passes -1 to scrollToPosition. The group chat
        // flag falls back to false when bundledData is null.
        localChats?.let { list ->
            fragment.chatAdapter.setmChatPostList(list, fragment.bundledData?.isGroupChat() ?: false)
            fragment.setViewModelChatList()
            fragment.mViewModel.checkWhetherToShowPaginationProgressBar(list)
            fragment.scrollToPosition(list.size - 1)
        }
    }
}
