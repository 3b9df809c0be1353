/*
 * Writes an unread label to a chat's database row and does nothing when no chat is given.
 */
package com.garrivik.milestone.core.chat

import com.garrivik.milestone.models.Chats

suspend fun updateChatUnreadLabelJob(
    chat: Chats?,
    repository: ChatRepository,
    unreadLabel: String?
) {
    if (chat == null)
        return
    repository.talkDatabase.chatsDao().updateChatUnreadLabel(unreadLabel, chat.id)
}
