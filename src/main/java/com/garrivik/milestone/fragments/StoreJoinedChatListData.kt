/*
 * Suspends while ChatRepository stores the fragment's current groupsList along with channelId.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.chat.ChatRepository

internal suspend fun ChatListFragment.storeJoinedChatListData() {
    ChatRepository.instance.storeJoinedChatListData(
        groupsList,
        channelId
    )
}
