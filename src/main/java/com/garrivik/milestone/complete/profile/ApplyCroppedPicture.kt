/*
 * Shows a chosen gallery asset in the profile picture view, then rounds that view's corners.
 */
package com.garrivik.milestone.complete.profile

import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.utils.DisplayUtils
import com.belvelor.common.R

internal fun CompleteProfileFragment.applyCroppedPicture(asset: GalleryAsset?) {
    asset?.also {
        fragmentCompleteProfileBinding.ivProfilePic.let { loadLocalImageToImageView(it, asset) }
    }
    // This runs even for a null asset, so the current image is kept but still rounded.
    DisplayUtils.getInstance().addRoundedCorner(fragmentCompleteProfileBinding.ivProfilePic, R.dimen.dimen_64dp)
}
