package com.garrivik.milestone.utils.uploadProgress

/**
 * This emitter is used to delete the chat whose upload was cancelled
 */
class DeleteChatToUpload(val chatId: String)
