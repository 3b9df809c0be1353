/*
 * Turns a queued comment upload into a server call: the request JSON stored in a FileUploaderModel
 * is parsed into a CommentCreateRequest, its saved offline copy is deleted by _id, and the
 * attachment list is rebuilt before FeedApiService sends it. New comments get createComment. Edits
 * first have their template data fields cleared and then go through editComment. The one shared
 * instance comes from the companion's lazily created singleton.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models

import android.net.Uri
import com.garrivik.core.extensions.isContentNotSame
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.utils.NetworkUtils

class CommentAttachmentUploader private constructor() : FileUploadType<FileUploaderModel> {

    /**
     * The offline copy is deleted before the request is sent, so what happens to it does not
     * depend on whether the send succeeds.
     */
    override fun sendRequest(fileUploaderModel: FileUploaderModel) {
        val commentCreateRequest = JsonParseUtils.getGson().fromJson(fileUploaderModel.request, CommentCreateRequest::class.java)
        OfflineRequestRepository.instance.deleteOfflineRequest(commentCreateRequest._id)

        val callback = FeedApiService.getInstance()

        if (!commentCreateRequest.isEdit) {
            // A null list becomes empty so the filter and size read below cannot fail.
            if (commentCreateRequest.attachments == null) {
                commentCreateRequest.attachments = ArrayList()
            }

            // The list is rebuilt in this order: uploaded gifs, then network attachments that pass
            // the gif check, then the newly uploaded attachmentList. For example, [gif with an
            // http url, jpg at a network uri, local jpg] plus a new upload X, with
            // imageFilePathsList non-null, becomes [gif, jpg, X].
            val finalAttachments = ArrayList<Attachment>()

            // Keep gif attachments that are already uploaded
            val existingAttachments = commentCreateRequest
                    .attachments
                    .filter { it -> "image/gif" == it?.mimeType && it?.attachmentUrl?.contains("http") == true }

            existingAttachments?.let { finalAttachments.addAll(it) }

            // Network attachments other than the gifs are carried over only when
            // imageFilePathsList is non-null. If it is null, only the gifs and attachmentList
            // survive.
            fileUploaderModel.imageFilePathsList?.let { it ->

                val imageCount = commentCreateRequest
                        .attachments
                        .size

                for (i in 0 until imageCount) {
                    val attachment = commentCreateRequest.attachments[i]
                    attachment?.let {
                        // Only attachments whose url NetworkUtils treats as a network uri are
                        // kept, so local paths are dropped here. They return only as entries in
                        // attachmentList.
                        if (NetworkUtils.getInstance().isNetworkUri(Uri.parse(it.attachmentUrl))) {

                            // Keeps attachments that were already uploaded only when
                            // isContentNotSame holds between "image/gif" and their mime type.
                            if ("image/gif".isContentNotSame(it.mimeType)) {
                                finalAttachments.add(it)
                            }
                        }
                    }
                }
            }

            fileUploaderModel.attachmentList?.let {
                finalAttachments.addAll(it)
            }

            commentCreateRequest.attachments = finalAttachments
            callback.createComment(commentCreateRequest)

        } else {
            clearIgnoreFieldsInTemplateData(commentCreateRequest)
            updateAttachmentsForEditComment(commentCreateRequest, fileUploaderModel)
            callback.editComment(commentCreateRequest)
        }

    }

    /**
     * Unlike the create path, no gif pass runs here. All network attachments are kept, and
     * attachmentList is appended only when it is non-empty. If imageFilePathsList is null, the
     * request's attachments stay exactly as parsed.
     */
    private fun updateAttachmentsForEditComment(commentCreateRequest: CommentCreateRequest?,
                                                uploaderRequest: FileUploaderModel?) {
        if (commentCreateRequest != null && uploaderRequest != null) {

            if (commentCreateRequest.attachments == null) {
                commentCreateRequest.attachments = ArrayList()
            }

            val finalAttachments = ArrayList<Attachment>()
            uploaderRequest.imageFilePathsList?.let { it ->

                val imageCount = commentCreateRequest
                        .attachments
                        .size

                for (i in 0 until imageCount) {
                    val attachment = commentCreateRequest.attachments[i]
                    attachment?.let {
                        if (NetworkUtils.getInstance().isNetworkUri(Uri.parse(it.attachmentUrl))) {

                            finalAttachments.add(it)
                        }
                    }
                }
                if (uploaderRequest.attachmentList != null && uploaderRequest.attachmentList!!.size > 0) {
                    finalAttachments.addAll(uploaderRequest.attachmentList!!)
                }
                commentCreateRequest.attachments = finalAttachments
            }
        }
    }

    /**
     * Only primaryData, secondaryData, usersCCed and statusData are nulled before an edit is sent.
     * Everything else in templateData is sent unchanged.
     */
    private fun clearIgnoreFieldsInTemplateData(commentCreateRequest: CommentCreateRequest?) {
        commentCreateRequest?.let {
            if (it.templateData != null) {
                it.templateData?.primaryData = null
                it.templateData?.secondaryData = null
                it.templateData?.usersCCed = null
                it.templateData?.statusData = null
            }
        }


    }

    companion object {

        /**
         * Singleton instance initialization
         */
        @Volatile
        private var mInstance: CommentAttachmentUploader? = null

        @JvmStatic
        val instance: CommentAttachmentUploader?
            get() {
                if (mInstance == null) {
                    synchronized(CommentAttachmentUploader::class.java) {
                        if (mInstance == null) {
                            mInstance = CommentAttachmentUploader()
                        }
                    }
                }
                return mInstance
            }
    }
}
