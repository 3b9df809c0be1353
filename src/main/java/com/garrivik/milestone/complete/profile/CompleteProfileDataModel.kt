/*
 * Sealed hierarchy of results for the complete-profile flow, so a when over it can cover every
 * case without an else branch; the four field-validation cases carry the CustomFieldDetails of the
 * field that failed.
 */
package com.garrivik.milestone.complete.profile

import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent
import com.garrivik.milestone.models.response.UserProfileModel
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost

sealed class CompleteProfileDataModel {

    data class ShowButtonProgress(val inProgress: Boolean) : CompleteProfileDataModel()

    data class OnUserProfile(val userProfileModel: UserProfileModel) : CompleteProfileDataModel()

    /**
     * Plain class rather than data class, so equality is by identity and two requests with the
     * same model are distinct.
     */
    class UploadFileByService(val fileUploaderModel: FileUploaderModel) : CompleteProfileDataModel()

    data class OnPictureCropped(val event: ChoosedEditedProfilePicEvent) : CompleteProfileDataModel()

    object SaveUserDataAndClose : CompleteProfileDataModel()

    /**
     * Singleton with no payload, unlike the field cases below that identify which custom field
     * failed.
     */
    object EmptyName : CompleteProfileDataModel()

    class OnProfilePictureScanFailed(val showRetryUploadPost: ShowRetryUploadPost) : CompleteProfileDataModel()

    data class EmptyField(val customFieldDetails: CustomFieldDetails) : CompleteProfileDataModel()

    data class InvalidEmail(val customFieldDetails: CustomFieldDetails) : CompleteProfileDataModel()

    data class InvalidMobile(val customFieldDetails: CustomFieldDetails) : CompleteProfileDataModel()

    data class MissingPlusMobile(val customFieldDetails: CustomFieldDetails) : CompleteProfileDataModel()

    /**
     * Server-side error addressed by a field id string rather than by CustomFieldDetails.
     */
    data class OnServerError(val fieldId: String, val message: String) : CompleteProfileDataModel()

}
