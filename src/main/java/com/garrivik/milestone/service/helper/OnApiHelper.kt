package com.garrivik.milestone.service.helper

import com.garrivik.milestone.models.SignedUrl

/**
 * Callback for signed URL replies; reqId is the id sent with the request.
 */
interface OnApiHelper : OnUploadProgress {

    /**
     * To receive url from backend in success case
     * */
    fun onSignedUrl(signedUrl: SignedUrl, reqId: String)

}
