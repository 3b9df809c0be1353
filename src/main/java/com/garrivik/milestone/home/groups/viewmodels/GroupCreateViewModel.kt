/*
 * Runs group create and edit requests for a screen and turns their results into UI events.
 * Requests without an image go straight to the feed group service on the IO coroutine context.
 * Requests with an image are packed into a file uploader model and handed to the view layer as a
 * UI event. Results come back through the event bus, which is registered in init and unregistered
 * in onCleared. The mIsLoading flag is set when a request starts and cleared by every subscriber
 * method.
 */
package com.garrivik.milestone.home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent
import com.garrivik.milestone.events.GroupCreateEvent
import com.garrivik.milestone.events.GroupUpdateEvent
import com.garrivik.milestone.home.groups.datamodels.GroupCreateDataModel
import com.garrivik.milestone.home.groups.requests.GroupCreateRequest
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch
import org.bson.types.ObjectId
import org.json.JSONObject

class GroupCreateViewModel(private val feedGroupService: IFeedGroupService,
                           private val coroutineContextProvider: ICoroutineContextProvider):
        BaseViewModel() {

    var mIsLoading: Boolean = false

    init {
        subscribeEvents()
    }

    fun subscribeEvents() {
        SCLogsManager.getSCLogger().logDebug("subscribeEvents")
        registerEventBus()
    }


    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * Passes false as the second argument, where updateGroup passes true for the same service
     * call.
     */
    fun createGroup(groupCreateRequest: GroupCreateRequest) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupService.createUpdateGroup(groupCreateRequest, false)
        }
        mIsLoading = true
    }

    fun createGroupWithImage(groupCreateRequest: GroupCreateRequest, attachment: Attachment) {
        createOrUpdateGroupWithImage(groupCreateRequest, attachment, "/group/create")
    }

    fun updateGroup(groupCreateRequest: GroupCreateRequest) {
        // Without an _id nothing is sent and the loading flag is left as it was.
        if(groupCreateRequest._id != null) {
            viewModelScope.launch(coroutineContextProvider.io) {
                feedGroupService.createUpdateGroup(groupCreateRequest, true)
            }
            mIsLoading = true
        }
    }

    fun updateGroupWithImage(groupCreateRequest: GroupCreateRequest, attachment: Attachment) {
        createOrUpdateGroupWithImage(groupCreateRequest, attachment, "/group/update")
    }

    fun isLoading() = mIsLoading

    /**
     * Builds a one-image upload: a single ImageFilePaths marked as not uploaded and without a
     * signed URL, the request as JSON with the endpoint path added, and a FileUploaderModel keyed
     * by a fresh ObjectId string and the current time. No upload starts here; the model goes out
     * as a UI event for the view layer to act on.
     */
    fun createOrUpdateGroupWithImage(groupCreateRequest: GroupCreateRequest, attachment: Attachment, path: String) {
        val imageFileUploadModel = ImageFilePaths()
        imageFileUploadModel.url = attachment.attachmentUrl
        imageFileUploadModel.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        imageFileUploadModel.isUploaded = false
        imageFileUploadModel.height = attachment.height
        imageFileUploadModel.width = attachment.width
        imageFileUploadModel.attachment = attachment
        imageFileUploadModel.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
        val imageFileUploadModels = ArrayList<ImageFilePaths>()
        imageFileUploadModels.add(imageFileUploadModel)

        // Set before serialization so the JSON carries the attachment URL; a null attachmentUrl
        // throws here, before any event is sent.
        groupCreateRequest.groupIcon = attachment.attachmentUrl!!

        // Round-trips through Gson into a JSONObject so an extra key can be added to the
        // serialized request.
        val requestString: String = JsonParseUtils.getGson().toJson(groupCreateRequest)
        val jsonObject = JSONObject(requestString)
        // endpoint the uploader posts the request to
        jsonObject.put("p", path)

        val fileUploaderModel = FileUploaderModel(ObjectId().toString(),
                System.currentTimeMillis(),
                imageFileUploadModels,
                2,
                jsonObject.toString())


        sendUIEvent(GroupCreateDataModel.SendGroupCreateService(fileUploaderModel))
        mIsLoading = true
    }

    @Subscribe
    fun onGroupIconScanFailed(showRetryUploadPost: ShowRetryUploadPost) {
        // The loading flag is cleared even when msg is null, but the UI is only notified when a
        // message is present.
        mIsLoading = false
        showRetryUploadPost.msg?.let{
            sendUIEvent(GroupCreateDataModel.OnGroupIconScanFailed(showRetryUploadPost))
        }
    }

    @Subscribe
    fun onGroupCreated(groupCreateEvent: GroupCreateEvent) {
        mIsLoading = false
        // An error message wins: the return skips the success branch, and when both errorMsg and
        // group are null only the loading flag changes.
        groupCreateEvent.errorMsg?.let{
            sendUIEvent(GroupCreateDataModel.OnGroupCreationFailed(groupCreateEvent.errorMsg))
            return
        }
        groupCreateEvent.group?.let {
            sendUIEvent(GroupCreateDataModel.OnGroupCreated(groupCreateEvent.group))
        }
    }

    @Subscribe
    fun onGroupUpdated(groupUpdateEvent: GroupUpdateEvent) {
        mIsLoading = false
        // Same precedence as creation: the error is reported and the updated group is ignored.
        groupUpdateEvent.errorMsg?.let {
            sendUIEvent(GroupCreateDataModel.OnGroupUpdationFailed(groupUpdateEvent.errorMsg))
            return
        }
        groupUpdateEvent.group?.let{
            sendUIEvent(GroupCreateDataModel.OnGroupUpdated(groupUpdateEvent.group))
        }
    }

    @Subscribe
    fun onChosenEditGroupPic(choosedEditedProfilePicEvent: ChoosedEditedProfilePicEvent?) {
        // A null event only clears the loading flag; a non-null one is forwarded as the selected
        // picture.
        mIsLoading = false
        choosedEditedProfilePicEvent?.let{
            sendUIEvent(GroupCreateDataModel.OnGroupPicSelected(it))
            return
        }
    }
}
