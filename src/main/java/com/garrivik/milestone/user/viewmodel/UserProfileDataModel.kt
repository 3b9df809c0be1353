/*
 * Sealed UI events from the profile view model: a loaded profile, or a message to show as a toast.
 */
package com.garrivik.milestone.user.viewmodel

import com.garrivik.milestone.models.response.UserProfileModel

sealed class UserProfileDataModel {

    data class OnUserProfile(val userProfileModel: UserProfileModel) : UserProfileDataModel()

    data class ShowToastMessage(val message: String) : UserProfileDataModel()
}
