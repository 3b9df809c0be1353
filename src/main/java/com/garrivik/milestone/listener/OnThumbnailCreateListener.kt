package com.garrivik.milestone.listener

import com.garrivik.milestone.models.Attachment

/**
 * Told whether the thumbnail of a picked file could be made.
 */
interface OnThumbnailCreateListener {
    fun onThumbnailError(error: String?)

    fun onThumbnailSuccess(attachment: Attachment?)
}
