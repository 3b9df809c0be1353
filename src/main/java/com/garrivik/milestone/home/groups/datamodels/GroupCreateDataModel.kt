/*
 * Sealed set of outcomes for creating or editing a group, including failures and steps around the
 * group picture. Success cases hold a nullable group and failure cases a nullable message, so
 * receivers must handle null in both. Creation and update each have their own success and failure
 * case.
 */
package com.garrivik.milestone.home.groups.datamodels

import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost

@ExcludeGenerated
sealed class GroupCreateDataModel {

    @ExcludeGenerated
    class OnGroupCreated(val group: Groups?) : GroupCreateDataModel()

    @ExcludeGenerated
    class OnGroupCreationFailed(val errorMessage: String?) : GroupCreateDataModel()

    @ExcludeGenerated
    class OnGroupUpdated(val group: Groups?) : GroupCreateDataModel()

    @ExcludeGenerated
    class OnGroupUpdationFailed(val errorMessage: String?) : GroupCreateDataModel()

    /**
     * A failed icon scan carries a ShowRetryUploadPost value rather than a plain message string.
     */
    @ExcludeGenerated
    class OnGroupIconScanFailed(val showRetryUploadPost: ShowRetryUploadPost) : GroupCreateDataModel()

    /**
     * Its only payload is a FileUploaderModel, not a group or a message.
     */
    @ExcludeGenerated
    class SendGroupCreateService(val fileUploaderModel: FileUploaderModel) : GroupCreateDataModel()

    @ExcludeGenerated
    class OnGroupPicSelected(val choosedEditedProfilePicEvent: ChoosedEditedProfilePicEvent) : GroupCreateDataModel()
}
