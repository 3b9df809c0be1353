package com.garrivik.milestone.fragments

import android.widget.Toast

import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.events.ClearChatEvent
import com.garrivik.milestone.utils.ObjectHelper

/**
 * On success re-enables the clear chat option and deletes the chat from the database,
 * otherwise shows the event's message
 */
class ClearChatCoroutine(
    private val clearChatEvent: ClearChatEvent,
    private val fragment: GroupDetailFragment
) {

    /**
     * Not suspend; it touches views and shows a Toast, so call it on the main thread.
     */
    fun run() {
        if (clearChatEvent.isSuccess) {
            fragment.binding.tvClearChat.alpha = 1.0f
            fragment.binding.tvClearChat.isEnabled = true
            ChatRepository.instance.deleteChatfromdb(fragment.spotId, fragment.groupId)
        } else {
            // An empty message shows nothing, and the clear option stays as it was.
            if (!ObjectHelper.isEmpty(clearChatEvent.message)) {
                Toast.makeText(AppHolder.getContext(), clearChatEvent.message, Toast.LENGTH_SHORT)
                    .show()
            }
        }

    }

}
