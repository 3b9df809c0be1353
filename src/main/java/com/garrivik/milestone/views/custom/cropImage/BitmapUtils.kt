package com.garrivik.milestone.views.custom.cropImage

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

object BitmapUtils {

    /**
     * Writes the bitmap to the uri in the given format and quality, replacing what was there.
     */
    @JvmStatic
    fun writeBitmapToUri(
        context: Context,
        bitmap: Bitmap?,
        uri: Uri,
        compressFormat: Bitmap.CompressFormat,
        compressQuality: Int
    ) {
        context.contentResolver.openOutputStream(uri, "wt")?.use {
            bitmap?.compress(compressFormat, compressQuality, it)
        }
    }
}
