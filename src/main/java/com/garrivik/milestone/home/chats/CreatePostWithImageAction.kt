/*
 * Starts sending a chat post with images. A first attempt shows the post on the chat screen and
 * then saves it. Every attempt then builds an upload model and asks the screen to hand it to the
 * upload service.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.models.ChatGenericRequest
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel

class CreatePostWithImageAction(
    private val isRetry: Boolean,
    private val viewModel: ChatViewModel,
    private val chatPost: Chats,
    private val imageFilePathsList: List<ImageFilePaths>,
    private val chatGenericRequest: ChatGenericRequest
) {
    suspend fun run() {
        // Retries skip this step so the post is not inserted or stored a second time.
        if (!isRetry) {
            viewModel.sendUIEvent(ChatScreenDataModel.InsertChat(chatPost))
            viewModel.chatRepository.storeChat(chatPost)

        }
        val fileModel: FileUploaderModel =
            viewModel.getFileUploaderModel(imageFilePathsList, chatGenericRequest)

        viewModel.sendUIEvent(ChatScreenDataModel.UploadFileByService(fileModel))
    }
}
