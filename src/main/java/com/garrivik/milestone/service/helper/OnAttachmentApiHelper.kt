package com.garrivik.milestone.service.helper

import com.garrivik.milestone.models.AttachmentSignedUrl

/**
 * Signed-URL callbacks for attachments; reqId echoes the request's id.
 */
interface OnAttachmentApiHelper : OnUploadProgress {

    /**
     * To receive url from backend in success case
     * */
    fun onAttachmentUrl(signedUrl: AttachmentSignedUrl, reqId: String)

    /**
     * To receive error from backend in failed case
     * */
    fun onError(code: Int, message: String)


}
