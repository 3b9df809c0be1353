/*
 * Saves a shared GIF chat through the chat repository, then moves to the fragment's main
 * dispatcher to start the upload and show the message.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel

import kotlinx.coroutines.withContext

class GiphyShareStore(
    private val chats: Chats,
    private val fragment: ChatFragment,
    private val fileUploaderModel: FileUploaderModel
) {

    suspend fun run() {
        ChatRepository.instance.storeChat(chats)
        // View and adapter changes happen on the main context, and only after storeChat returns.
        withContext(fragment.coroutineContextProvider.main) {
            GiphyShareUpdate(fragment, fileUploaderModel, chats).run()
        }
    }
}
