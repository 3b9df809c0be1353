/*
 * Loads a remote profile image into the picture view when imageUrl is non-empty; otherwise it
 * changes the update-photo button's label to the upload prompt. Either way the view gets rounded
 * corners.
 */
package com.garrivik.milestone.complete.profile

import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R

internal fun CompleteProfileFragment.loadProfileImageState(imageUrl: String?) {
    if (!ObjectHelper.isEmpty(imageUrl)) {
        fragmentCompleteProfileBinding.ivProfilePic.let { imageUrl?.let { it1 -> loadImageToImageView(it, it1) } }
    } else {
        fragmentCompleteProfileBinding.btnUpdatePhoto.setText(R.string.upload_profile_photo)
    }
    DisplayUtils.getInstance().addRoundedCorner(fragmentCompleteProfileBinding.ivProfilePic, R.dimen.dimen_64dp)
}
