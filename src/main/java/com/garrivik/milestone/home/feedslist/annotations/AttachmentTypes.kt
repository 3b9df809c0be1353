/*
 * Source-retained annotation whose companion holds the string tags for image, file and video
 * attachments; nothing of it remains at runtime.
 */
package com.garrivik.milestone.home.feedslist.annotations

import com.garrivik.milestone.utils.ExcludeGenerated
import kotlin.annotation.AnnotationRetention

@ExcludeGenerated
@Retention(AnnotationRetention.SOURCE)
annotation class AttachmentTypes {
    companion object {
        const val IMAGE = "image"
        const val FILE = "file"
        const val VIDEO = "video"
    }
}
