/*
 * Reads the current spot's joined and explore chat lists from the database, then, on the
 * fragment's main coroutine context, updates the fragment's chat models and writes them back. A
 * member's group is marked joined and taken out of the explore list; otherwise its explore entry
 * is marked pending.
 */
package com.garrivik.milestone.home.search

import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.response.Groups

import kotlinx.coroutines.withContext

internal class ChatListLoadAction(val fragment: SearchInGroupChatListFragment, private val isMember: Boolean, private val group: Groups) {
    suspend operator fun invoke() {
        val joinedChatListFromDb = ChatRepository.instance.getJoinedChatListFromDb(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
        val exploreChatListFromDb = ChatRepository.instance.getExploreChatListFromDb(SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
        // Fragment fields and the group object are changed only after switching to the main
        // context; the two database reads run on the caller's context before it.
        withContext(fragment.coroutineContextProvider.main) {
            if (isMember) {
                group.isMember = true
                val cleanedGroupList = exploreChatListFromDb.groupsToJoin?.filter { it.id != group.id }
                fragment.chatListModel = joinedChatListFromDb
                // The filtered list goes into the fragment's existing explore model, not the one
                // just read; nothing is set if that model is null, and a null groupsToJoin leaves
                // a null list.
                fragment.chatListExplore?.groupsToJoin = cleanedGroupList?.toMutableList()
                ChatRepository.instance.storeJoinedChatData(joinedChatListFromDb, SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
                ChatRepository.instance.storeExploreChatData(fragment.chatListExplore)
            } else {
                exploreChatListFromDb.groupsToJoin?.forEach {
                    if (it.id == group.id) {
                        // Every entry whose id matches the group gets this status.
                        it.status = "pending"
                    }
                }
                fragment.chatListExplore = exploreChatListFromDb
                ChatRepository.instance.storeExploreChatData(fragment.chatListExplore)
            }
            // Once the lists are stored, all pending callbacks and messages on the fragment's
            // handler are dropped.
            fragment.getNotLeakyHandler().removeCallbacksAndMessages(null)
        }
    }
}
