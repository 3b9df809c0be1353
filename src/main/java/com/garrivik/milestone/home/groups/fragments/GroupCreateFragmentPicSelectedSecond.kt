package com.garrivik.milestone.home.groups.fragments

import com.garrivik.milestone.models.GalleryAsset

/**
 * Does the same as showSelectedPicFirst: a null asset leaves the image view unchanged.
 */
fun GroupCreateFragment.showSelectedPicSecond(asset: GalleryAsset?) {
    if (asset != null)
        loadLocalImageToImageView(mUploadImgView, asset)
}
