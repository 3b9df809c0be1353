package com.garrivik.milestone.complete.profile

import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.utils.DisplayUtils
import com.belvelor.common.R

internal fun CompleteProfileFragment.applyCroppedPictureSecond(asset: GalleryAsset?) {
    // A null asset loads nothing and keeps the shown picture.
    asset?.also {
        fragmentCompleteProfileBinding.ivProfilePic.let { loadLocalImageToImageView(it, asset) }
    }
    // The corners are rounded whether or not an asset was loaded.
    DisplayUtils.getInstance().addRoundedCorner(fragmentCompleteProfileBinding.ivProfilePic, R.dimen.dimen_64dp)
}
