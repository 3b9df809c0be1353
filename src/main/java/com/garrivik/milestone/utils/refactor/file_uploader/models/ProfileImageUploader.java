/*
 * Finishes a profile or group image upload. If the stored request JSON has a "p" key naming
 * /group/create or /group/update, it becomes a GroupCreateRequest whose icon is the first uploaded
 * attachment's url. That request goes to FeedGroupService with an update flag matching the
 * endpoint. Without a "p" key, it becomes a UserCreate filled with the uploaded image and
 * thumbnail urls, which are also saved to preferences, and is sent through UserService. Both
 * branches delete the offline copy by the model's unique id before sending and remove that id from
 * the executing-request map afterwards.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import com.garrivik.milestone.core.OfflineRequestRepository;
import com.garrivik.milestone.core.feed.group.FeedGroupService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.home.groups.requests.GroupCreateRequest;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils;

import org.json.JSONObject;

/**
 * Perform necessary actions for File Upload for each Type
 */

public class ProfileImageUploader implements FileUploadType {

    private static volatile ProfileImageUploader mInstance;

    private ProfileImageUploader() {
    }


    public static ProfileImageUploader getInstance() {
        if (mInstance == null) {
            synchronized (ProfileImageUploader.class) {
                if (mInstance == null) {
                    mInstance = new ProfileImageUploader();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void sendRequest(FileUploaderModel fileUploaderModel) {
        String request = fileUploaderModel.getRequest();
        // A JSON parse failure is only logged and leaves jsonObject null, which routes the request
        // into the user-profile branch instead of aborting.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(request);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        if (jsonObject != null && jsonObject.has("p")) {
            try {
                String endPoint = jsonObject.getString("p");
                // The endpoint match ignores case. A "p" value naming any other endpoint does
                // nothing: no offline deletion, no service call and no removeRequest.
                if (endPoint != null && (endPoint.equalsIgnoreCase("/group/create") || endPoint.equalsIgnoreCase("/group/update"))) {
                    GroupCreateRequest groupCreateRequest = JsonParseUtils.getGson()
                            .fromJson(fileUploaderModel.getRequest(), GroupCreateRequest.class);
                    /**
                     * Update the details with server urls
                     */
                    groupCreateRequest.groupIcon = fileUploaderModel.getAttachmentList().get(0).getAttachmentUrl();

                    OfflineRequestRepository.getInstance().deleteOfflineRequest(
                            fileUploaderModel.getUniqueId());
                    FeedGroupService feedGroupService = FeedGroupService.getInstance();
                    if (endPoint.equalsIgnoreCase("/group/create")) {
                        feedGroupService.createUpdateGroup(groupCreateRequest, false);
                    } else if (endPoint.equalsIgnoreCase("/group/update")) {
                        feedGroupService.createUpdateGroup(groupCreateRequest, true);
                    }

                    // Remove request entry from list
                    FileUploadUtils.getInstance().removeRequest(fileUploaderModel
                            .getUniqueId());

                }
            } catch (Exception ex) {
                SCLogsManager.getSCLogger().logError(ex);
            }

        } else {
            UserCreate userCreate = JsonParseUtils.getGson()
                    .fromJson(fileUploaderModel.getRequest(), UserCreate.class);
            // Only the first attachment is read. A url that fails isNotEmpty leaves the matching
            // UserCreate field as parsed from the stored request.
            Attachment attachment = fileUploaderModel.getAttachmentList().get(0);
            if (ObjectHelper.isNotEmpty(attachment.getAttachmentUrl()))
                userCreate.setProfileImage(attachment.getAttachmentUrl());
            if (ObjectHelper.isNotEmpty(attachment.getThumbNailUrl()))
                userCreate.setThumbNailImage(attachment.getThumbNailUrl());
            // The saved preference values are not checked with isNotEmpty, unlike the fields set
            // on userCreate above.
            PreferenceManager.saveProfilePicServerUrl(attachment.getAttachmentUrl());
            PreferenceManager.saveProfilePicServerThumbNailUrl(attachment.getThumbNailUrl());
            // This branch has no surrounding try, so an exception from here on reaches the caller,
            // whereas the group branch logs its exceptions.
            OfflineRequestRepository.getInstance()
                    .deleteOfflineRequest(fileUploaderModel.getUniqueId());
            // Perform profile pic request
            UserService.getInstance().updateUserProfile(userCreate);

            // Remove request entry from list
            FileUploadUtils.getInstance().removeRequest(fileUploaderModel
                    .getUniqueId());
        }


    }


}
