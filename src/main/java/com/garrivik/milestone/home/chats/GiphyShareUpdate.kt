/*
 * Starts the file upload and appends the chat to the adapter's list, then scrolls to the new
 * message, hides the reply preview and syncs the view model.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel

class GiphyShareUpdate(
    private val fragment: ChatFragment,
    private val fileUploaderModel: FileUploaderModel,
    private val chats: Chats
) {
    fun run() {
        fragment.uploadFileByService(fileUploaderModel)
        // Adding at index size appends, so with 4 items the chat lands at index 4, which size - 1
        // then points to for the insert notice and the scroll.
        fragment.chatAdapter.mChatList.add(fragment.chatAdapter.mChatList.size, chats)
        fragment.chatAdapter.notifyItemInserted(fragment.chatAdapter.mChatList.size - 1)
        fragment.binding.rvChat.scrollToPosition(fragment.chatAdapter.mChatList.size - 1)
        fragment.binding.rlReplyPreview.hidePreview()
        fragment.setViewModelChatList()
    }
}
