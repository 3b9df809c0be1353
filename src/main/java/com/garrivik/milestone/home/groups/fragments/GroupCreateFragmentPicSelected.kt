package com.garrivik.milestone.home.groups.fragments

import com.garrivik.milestone.models.GalleryAsset

/**
 * A null asset does nothing, so the image already shown stays.
 */
fun GroupCreateFragment.showSelectedPic(asset: GalleryAsset?) {
    if (asset != null) loadLocalImageToImageView(mUploadImgView, asset)
}
