/*
 * Runs a profile-completion screen. It checks the entered name and custom fields, writes them into
 * the user held by UserRepository, and then either calls UserService directly or, when a new
 * picture was picked, passes an upload job to the UI. Results arrive as Otto bus events: the view
 * model registers at construction and unregisters in onCleared, and each handler turns a bus event
 * into a CompleteProfileDataModel UI event. getUserProfile sets a flag so that only the server
 * profile reply following it is applied to the stored user.
 */
package com.garrivik.milestone.complete.profile

import android.net.Uri
import android.provider.MediaStore

import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.core.user.models.UserProfileUploadRequest
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent
import com.garrivik.milestone.events.OnUserProfileUpdateFailedEvent
import com.garrivik.milestone.events.OnUserProfileUpdateSuccessEvent
import com.garrivik.milestone.events.UpdateProfileFromServerEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.CustomUserDetails
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.response.UserProfileModel
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.squareup.otto.Subscribe

import org.bson.types.ObjectId

class CompleteProfileViewModel(private val userService: UserService,
                               private val userRepository: UserRepository,
                               private val logger: SCLogsManager,
                               private val fileUtil: FileUtils) : BaseViewModel() {

    init {
        registerEventBus()
    }

    /**
     * Set by getUserProfile and cleared by the next UpdateProfileFromServerEvent handled. Replies
     * that arrive while it is false are ignored.
     */
    var isProfileRequestSent: Boolean = false

    /**
     * Unregisters from the bus before the base cleanup, so no subscriber method sends UI events
     * after the view model is cleared.
     */
    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    fun getUserProfile() {
        isProfileRequestSent = true
        userService.getUserProfile()
    }

    @get:ExcludeGenerated
    val buildUtils: BuildUtils
        get() = BuildUtils.getInstance()

    /**
     * Button progress is shown first. If validation fails it is hidden here. Once a request has
     * started, the success, failure or scan-failed bus handlers hide it.
     */
    fun saveCustomData(customDataList: List<CustomFieldDetails>?, name: String, nameEditable: Boolean,
                       profileImagePath: GalleryAsset?, attachment: Attachment?) {

        sendUIEvent(CompleteProfileDataModel.ShowButtonProgress(true))
        Logger.d(customDataList.toString())

        // Counts failed checks so that the name check and the custom-field check both run and send
        // their UI events before the single early return.
        var validations: Int = 0

        if (nameEditable) {
            if (ObjectHelper.isEmpty(name)) {
                validations++
                sendUIEvent(CompleteProfileDataModel.EmptyName)
            }
        }

        // isCustomDataValid returns false for a null list, so a null customDataList always fails
        // here and never reaches the save below.
        if (!isCustomDataValid(customDataList)) validations++

        logger.logDebug("validation passed: " + (validations == 0))

        if (validations > 0) {
            sendUIEvent(CompleteProfileDataModel.ShowButtonProgress(false))
            return
        }

        val userInfo = userRepository.userInfo

        if (userInfo != null) {
            userInfo.name = name

            // customDataList is non-null at this point, because a null list already failed
            // validation above.
            customDataList?.let {
                userInfo.customUserDetailsList = createCustomUserDetails(customDataList)
            }

            //"image_removed" clears the picture, a picked image is uploaded, otherwise no image is set
            if (ObjectHelper.isExactlySame(profileImagePath?.url, "image_removed")) {
                userInfo.profileImage = ""
                userInfo.thumbNailImage = ""
                userService.updateUserProfile(userInfo)
            } else if (ObjectHelper.isNotEmpty(profileImagePath?.url)) {
                // On API 29 and above, the stored path is resolved from the asset's content uri
                // through FileUtils. Below that, the asset's url string is used as it is.
                userInfo.profileImage = if (buildUtils.is29AndAbove()) {
                    fileUtil.getRealPathFromURI(profileImagePath?.uri)
                } else {
                    profileImagePath?.url
                }
                // A picked image goes through sendRequest, which hands the upload to the UI
                // instead of calling updateUserProfile here.
                sendRequest(userInfo, attachment)
            } else {
                // With no image choice, the picture fields are set to null, whereas an explicit
                // removal above writes empty strings.
                userInfo.profileImage = null
                userInfo.thumbNailImage = null
                userService.updateUserProfile(userInfo)
            }
            // Stores the edited user in every branch, right after the request is started and not
            // after the server confirms it.
            userRepository.setUserInfo(userInfo)
        }
    }

    /**
     * Copies only fields with a non-empty selectedValue. For example, three fields with one left
     * blank produce a list of two entries.
     */
    private fun createCustomUserDetails(customFieldDetails: List<CustomFieldDetails>): ArrayList<CustomUserDetails> {
        val customUserDetailsList = ArrayList<CustomUserDetails>()

        for (customFieldItem in customFieldDetails) {
            if (!ObjectHelper.isEmpty(customFieldItem.selectedValue)) {
                val customUserDetails = CustomUserDetails()
                customUserDetails.fieldId = customFieldItem.id
                customUserDetails.fieldName = customFieldItem.fieldName
                customUserDetails.fieldValue = customFieldItem.selectedValue
                customUserDetailsList.add(customUserDetails)
            }
        }

        return customUserDetailsList
    }

    /**
     * Calls validateFieldContent on every item, even after one fails, so each bad field sends its
     * own UI event. The result is the AND of all items. For example, [ok, bad, bad] makes three
     * calls, sends two events and returns false. An empty list gives true and a null list gives
     * false.
     */
    private fun isCustomDataValid(customDataList: List<CustomFieldDetails>?): Boolean {

        var isValid = false

        customDataList?.let {
            isValid = true

            for (item in it) {
                val valid = validateFieldContent(item)
                if (isValid)
                    isValid = valid
            }
        }

        return isValid
    }

    /**
     * A required field with empty content fails first. Non-empty content is then checked only for
     * the EMAIL and MOBILE input types, so any other type with content passes, and an optional
     * empty field passes.
     */
    private fun validateFieldContent(customFieldDetails: CustomFieldDetails): Boolean {
        val fieldContent = customFieldDetails.selectedValue

        if (customFieldDetails.isRequired && ObjectHelper.isEmpty(fieldContent)) {
            logger.logDebug(customFieldDetails.inputType + " is blank")
            sendUIEvent(CompleteProfileDataModel.EmptyField(customFieldDetails))
            return false
        }

        if (!ObjectHelper.isEmpty(fieldContent)) {
            if (ObjectHelper.isExactlySame(customFieldDetails.inputType, "EMAIL")
                    && !StringUtils.getInstance().isMailValid(fieldContent)) {
                logger.logDebug(customFieldDetails.inputType + " invalid")
                sendUIEvent(CompleteProfileDataModel.InvalidEmail(customFieldDetails))
                return false
            } else if (ObjectHelper.isExactlySame(customFieldDetails.inputType, "MOBILE")) {
                // A MOBILE value without a leading '+' reports MissingPlusMobile. The number
                // format check, and its InvalidMobile event, only runs once the '+' is present.
                if (!fieldContent!!.startsWith('+')) {
                    logger.logDebug(customFieldDetails.inputType + " invalid")
                    sendUIEvent(CompleteProfileDataModel.MissingPlusMobile(customFieldDetails))
                    return false
                } else if (!StringUtils.getInstance().isValidMobileNumber(fieldContent)) {
                    logger.logDebug(customFieldDetails.inputType + " invalid")
                    sendUIEvent(CompleteProfileDataModel.InvalidMobile(customFieldDetails))
                    return false
                }
            }
        }

        return true
    }

    val spotHomeCache: SpotHomeUtilsMemoryCache
        get() = SpotHomeUtilsMemoryCache.getInstance()

    /**
     * Builds a one-image upload job. The attachment becomes a single ImageFilePaths entry marked
     * as not uploaded and without a signed URL. The user update is serialized to JSON with Gson.
     * The job goes to the UI as UploadFileByService rather than being uploaded here.
     */
    private fun sendRequest(userCreate: UserCreate, attachment: Attachment?) {

        val path = ImageFilePaths().apply {
            this.url = attachment?.attachmentUrl
            this.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
            this.isUploaded = false
            this.height = attachment?.height
            this.width = attachment?.width
            this.attachment = attachment
        }

        val processedImages = ArrayList<ImageFilePaths>()
        processedImages.add(path)

        val userProfileUploadRequest = UserProfileUploadRequest()

        val userId = userRepository.currentUserId
        // The current user id fills both _user and _id of the request.
        userProfileUploadRequest._user = userId

        userProfileUploadRequest._channel = spotHomeCache.currentSpotId
        userProfileUploadRequest.name = userCreate.name
        userProfileUploadRequest._id = userId

        // Both values are written to preferences before the upload starts. In this path the
        // thumbnail is whatever the user already had, since saveCustomData leaves it unchanged.
        saveProfilePicUrl(userCreate.profileImage)
        saveThumbnailUrl(userCreate.thumbNailImage)

        // A fresh ObjectId string identifies the upload job, so every call creates a distinct job.
        val postId = ObjectId().toString()
        val userUpdateRequest = JsonParseUtils.getGson().toJson(userProfileUploadRequest)
        val currentTime = System.currentTimeMillis()

        val fileUploaderModel = FileUploaderModel(
                postId, currentTime, processedImages,
                2, userUpdateRequest
        )
        sendUIEvent(CompleteProfileDataModel.UploadFileByService(fileUploaderModel))
    }

    fun saveProfilePicUrl(profileImage: String?) {
        PreferenceManager.saveProfilePicServerUrl(profileImage)
    }

    fun saveThumbnailUrl(thumbnailImage: String?) {
        PreferenceManager.saveProfilePicServerThumbNailUrl(thumbnailImage)
    }

    /**
     * Server confirmed the update: stop the progress indicator and tell the UI to save and close.
     */
    @Subscribe
    fun onUserProfileUpdateSuccess(event: OnUserProfileUpdateSuccessEvent) {
        sendUIEvent(CompleteProfileDataModel.ShowButtonProgress(false))
        sendUIEvent(CompleteProfileDataModel.SaveUserDataAndClose)
    }

    @Subscribe
    fun onUserProfileUpdateFailed(event: OnUserProfileUpdateFailedEvent) {
        sendUIEvent(CompleteProfileDataModel.ShowButtonProgress(false))
        sendUIEvent(CompleteProfileDataModel.OnServerError(event.fieldId, event.message))
    }

    @Subscribe
    fun onChosenEditGroupPic(choosedEditedProfilePicEvent: ChoosedEditedProfilePicEvent) {
        sendUIEvent(CompleteProfileDataModel.OnPictureCropped(choosedEditedProfilePicEvent))
    }

    @Subscribe
    @Throws(InterruptedException::class)
    fun onUpdateProfileFromServerEvent(userProfileEvent: UpdateProfileFromServerEvent) {
        // Applies a server profile only when this view model asked for it through getUserProfile.
        // Otherwise the event is ignored.
        if (!isProfileRequestSent)
            return

        isProfileRequestSent = false

        val userProfile = userProfileEvent.userProfileModel
        val userCreate = userRepository.userInfo
        // The in-memory user is updated only if one exists, but the server profile is saved and
        // sent to the UI in either case.
        userCreate?.let {
            userCreate.firstName = userProfile.firstName
            userCreate.lastName = userProfile.lastName
            userCreate.name = userProfile.name
            userCreate.profileImage = userProfile.profileImage
            userCreate.thumbNailImage = userProfile.thumbNailImage
            userCreate.customUserDetailsList = userProfile.customFieldData
            userCreate.externalUID = userProfile.externalUID
        }
        userRepository.saveUserProfile(userProfile)
        sendUIEvent(CompleteProfileDataModel.OnUserProfile(userProfile))
    }

    @Subscribe
    fun onProfilePictureScanFailed(showRetryUploadPost: ShowRetryUploadPost) {
        // Progress is always hidden, but the UI only hears about the failure when the event
        // carries a message.
        sendUIEvent(CompleteProfileDataModel.ShowButtonProgress(false))
        if (showRetryUploadPost.msg != null) {
            sendUIEvent(CompleteProfileDataModel.OnProfilePictureScanFailed(showRetryUploadPost))
        }
    }

    /**
     * A null asset list gives an empty list. Otherwise each asset becomes a content uri formed by
     * appending its id to the video or image MediaStore collection, as chosen by isVideo.
     */
    fun getGalleryAssetFromAssets(assets: java.util.ArrayList<Asset>?, isVideo: Boolean): List<GalleryAsset> {
        val galleryAssets: MutableList<GalleryAsset> = ArrayList()
        if (assets == null) {
            return galleryAssets
        }

        for (asset in assets) {
            var uri: Uri?
            if (isVideo) {
                uri = Uri.withAppendedPath(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        asset.id.toString() + ""
                )
            } else {
                uri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        asset.id.toString() + ""
                )
            }
            galleryAssets.add(GalleryAsset(asset.path, asset.id.toString(), uri))
        }

        return galleryAssets
    }
}
