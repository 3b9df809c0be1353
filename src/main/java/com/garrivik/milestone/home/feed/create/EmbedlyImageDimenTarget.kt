/*
 * A Glide target that uses the loaded link-preview bitmap only for its pixel size. It passes the
 * width and height back to the fragment together with the preview info, attachment and template
 * data captured at construction.
 */
package com.garrivik.milestone.home.feed.create

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.TemplateData

class EmbedlyImageDimenTarget(
    private val fragment: BaseFeedCreateFragment,
    private val embedlyInfo: EmbedlyInfo,
    private val attachment: Attachment,
    private val templateData: TemplateData
) : SimpleTarget<Bitmap>() {
    /**
     * Glide calls this once the bitmap is ready. The bitmap itself is not kept, and only its
     * dimensions reach setEmbedlyData.
     */
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.setEmbedlyData(
            embedlyInfo,
            attachment,
            templateData,
            bitmap.width,
            bitmap.height
        )
    }
}
