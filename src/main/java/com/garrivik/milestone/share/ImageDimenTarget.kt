/*
 * Glide target that, once a bitmap loads, reports only its pixel width and height to the share
 * fragment's presenter, if one exists.
 */
package com.garrivik.milestone.share

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ImageDimenTarget(private val fragment: ShareFragment): SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.presenter?.setEmbedlyImageData(bitmap.width,
                bitmap.height)
    }
}
