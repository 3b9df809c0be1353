package com.garrivik.milestone.utils.uploadProgress

/**
 * This emitter is used to delete the comment upload
 */
class DeleteCommentUpload(val commentId: String)
