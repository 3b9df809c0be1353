package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.events.ChatMute

import kotlinx.coroutines.withContext

/**
 * Refreshes the stored chat list, then updates the mute layout on the main thread
 */
class ChatMuteCoroutine(
    private val chatMute: ChatMute,
    private val fragment: GroupDetailFragment
) {

    suspend fun run() {
        ChatRepository.instance.updateStoredList(chatMute.targetId)
        // The stored list is refreshed first, and the chat data is then read after it.
        val chatData = fragment.getChatData(fragment.groupId)
        // View changes must run on the main thread, unlike the repository work above.
        withContext(fragment.coroutineContextProvider.main) {
            fragment.setMuteLayout(chatData, true)
            fragment.binding.llMute.alpha = 1.0f
            fragment.binding.llMute.isEnabled = true
        }
    }

}
