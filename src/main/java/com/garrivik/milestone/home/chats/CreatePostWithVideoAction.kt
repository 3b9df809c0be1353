/*
 * Starts sending a chat post with video through the same flow as the image action, but without
 * suspending. On a first attempt it inserts the post into the repository before the screen event
 * rather than after.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel

class CreatePostWithVideoAction(
    private val isRetry: Boolean,
    private val viewModel: ChatViewModel,
    private val chatPost: Chats,
    private val imageFilePathsList: List<ImageFilePaths>,
    private val chatGenericRequest: ChatGenericRequest
) {
    fun run() {
        if (!isRetry) {
            viewModel.chatRepository.insertChat(chatPost)
            viewModel.sendUIEvent(ChatScreenDataModel.InsertChat(chatPost))
        }
        // This runs on every attempt, including retries, so each retry emits a new
        // UploadFileByService event.
        val fileModel: FileUploaderModel =
            viewModel.getFileUploaderModel(imageFilePathsList, chatGenericRequest)

        viewModel.sendUIEvent(ChatScreenDataModel.UploadFileByService(fileModel))
    }
}
