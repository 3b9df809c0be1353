/*
 * Applies a scan result for one attachment to the matching chat in the view model's list. The chat
 * is flagged for review on a failed scan, the attachment's states and URL are overwritten, and the
 * chat is saved before its list entry is replaced. Nothing happens if postId matches no chat, and
 * no UI event is sent.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.events.OnAttachmentScanStatusUpdateEvent
import com.garrivik.milestone.models.request.IAttachmentState

class OnAttachmentScanStatusUpdateAction(
    private val event: OnAttachmentScanStatusUpdateEvent,
    private val viewModel: ChatViewModel
) {

    suspend fun run() {
        val postId = event.postId
        val fileState = event.fileState
        val thumbnailFileState = event.thumbnailFileState
        val attachmentId = event.attachmentId

        viewModel.getChatFromChatList(postId)?.let { chats ->
            // State 308 on either file flags the chat for review
            if (fileState == IAttachmentState.IS_SCANNED_FAILED
                ||
                thumbnailFileState == IAttachmentState.IS_SCANNED_FAILED
            ) {
                chats.isForReview = true
            }

            // If no attachment has this id, the chat is still saved, changed only by the review
            // flag.
            chats.attachments.find { it.id == attachmentId }?.let {
                it.fileState = fileState
                it.thumbnailFileState = thumbnailFileState
                it.attachmentUrl = event.attachmentUrl
            }

            viewModel.chatRepository.storeChat(chats)

            val chatPosition = viewModel.getChatPositionFromChatList(chats.id)
            val chatList = viewModel.getChatList()
            // Guards against a stale or missing position, for example -1, or an index that now
            // holds another chat.
            if (chatPosition in chatList.indices && chatList[chatPosition].id == chats.id) {
                chatList[chatPosition] = chats
            }
        }
    }
}
