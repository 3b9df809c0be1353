/*
 * Replaces a chat with its translated version when a translation succeeds. The translated chat is
 * saved, put into the list if the slot still holds that chat, and the screen is told to redraw
 * that position.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ObjectHelper

class OnTranslateSuccessAction(private val event: TranslateSuccessEvent, private val viewModel: ChatViewModel) {
    suspend fun run() {
        if (ObjectHelper.isEmpty(event.chatId)) return
        viewModel.getChatFromChatList(event.chatId)?.let { chats ->
            val chatPosition = viewModel.getChatPositionFromChatList(chats.id)
            val translatedChat = viewModel.getTranslateUtils().getTranslatedChat(chats, event.target)
            viewModel.chatRepository.storeSingleChat(translatedChat)
            val chatListSize = viewModel.getChatList().size
            if (chatListSize > chatPosition
                && ObjectHelper.isExactlySame(viewModel.getChatList()[chatPosition].id, translatedChat.id)
            ) {
                viewModel.getChatList()[chatPosition] = translatedChat
            }
            // This is sent even when the slot check above fails, using the position looked up
            // before translation.
            viewModel.sendUIEvent(ChatScreenDataModel.EditChatList(chatPosition, "UPLOAD_PROGRESS", translatedChat))
        }
    }
}
