package com.garrivik.milestone.views.custom.cropImage

import android.content.Intent

/**
 * Reads the crop result that a crop screen hands back in its result intent.
 */
object CropImage {
    const val CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"

    @JvmStatic
    fun getActivityResult(data: Intent?): CropImageView.CropResult? =
        data?.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT)
}
