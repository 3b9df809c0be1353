/*
 * Sends a feed post once its files are uploaded. sendRequest parses the stored request JSON into a
 * PostCreateRequest and keeps the attachments whose url is a network uri. It appends the model's
 * uploaded attachments, deletes the offline copy and clears template data unless the template is
 * LINK. It then calls the feed service to edit, create a group post or create a post. Only when
 * all of that completes without an exception does it remove the model's unique id from the
 * FileUploadUtils executing-request map.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrivik.milestone.core.OfflineRequestRepository;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Perform necessary actions for File Upload for each Type
 */

public class FeedImageUploader implements FileUploadType {

    private static volatile FeedImageUploader mInstance;

    private FeedImageUploader() {
    }


    public static FeedImageUploader getInstance() {
        if (mInstance == null) {

            synchronized (FeedImageUploader.class) {
                if (mInstance == null) {
                    mInstance = new FeedImageUploader();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void sendRequest(FileUploaderModel fileUploaderModel) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            PostCreateRequest postCreateRequest = JsonParseUtils
                    .getGson().fromJson(fileUploaderModel
                            .getRequest(), PostCreateRequest.class);
            // Stored attachments without a network uri are discarded. For example, a stored
            // network-uri attachment, a stored local-uri attachment and one uploaded attachment in
            // the model give the network one followed by the uploaded one.
            List<Attachment> attachments = new ArrayList<>();
            if (postCreateRequest.getAttachments() != null &&
                    !postCreateRequest.getAttachments().isEmpty()) {
                for (Attachment attachment : postCreateRequest.getAttachments()) {
                    if (NetworkUtils.getInstance().isNetworkUri(Uri.parse(attachment.getAttachmentUrl())))
                        attachments.add(attachment);
                }
            }
            if (fileUploaderModel.getAttachmentList() != null) {
                attachments.addAll(fileUploaderModel.getAttachmentList());
            }
            postCreateRequest.setAttachments(attachments);
            // Deletion uses the request's _id and happens before the service call, so the offline
            // copy is gone even if that call then throws.
            OfflineRequestRepository.getInstance().deleteOfflineRequest(postCreateRequest.get_id());
            final IFeedService feedService = FeedApiService.getInstance();
            // remove the template data if the template type is not LINK
            if (!Objects.equals(postCreateRequest.getTemplate(), "LINK")) {
                postCreateRequest.setTemplateData(null);
            }

            // Group membership only chooses between createGroupPost and createPost; an edit
            // request goes to editPost either way.
            if (isGroupPost(postCreateRequest)) {
                if (isEditPost(postCreateRequest))
                    feedService.editPost(postCreateRequest);
                else
                    feedService.createGroupPost(postCreateRequest);
            } else {
                if (isEditPost(postCreateRequest))
                    // Perform edit request
                    feedService.editPost(postCreateRequest);
                else
                    feedService.createPost(postCreateRequest);

            }
            // Request completed, remove the feed entry from the list
            FileUploadUtils.getInstance().removeRequest(fileUploaderModel.getUniqueId());


        } catch (Exception e) {
            // Any exception from parsing, filtering or the service calls is logged and swallowed
            // here, which skips removeRequest and leaves the id in the executing-request map.
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Method to update attachments list for edit post request
     *
     * @param postCreateRequest server request object
     * @param fileUploaderModel Model for this request
     */
    private void updateAttachmentsForEditPost(PostCreateRequest postCreateRequest,
                                              FileUploaderModel fileUploaderModel) {
        // Null inputs leave everything unchanged; otherwise a null attachment list is replaced by
        // an empty one so the inserts below cannot hit null.
        if (postCreateRequest == null || fileUploaderModel == null)
            return;
        if (postCreateRequest.getAttachments() == null)
            postCreateRequest.setAttachments(new ArrayList<Attachment>());

        if (fileUploaderModel.getImageFilePathsList() != null) {
            for (int i = 0; i < fileUploaderModel.getImageFilePathsList().size(); i++) {
                Attachment attachment = fileUploaderModel.getImageFilePathsList()
                        .get(i).getAttachment();
                if (attachment != null && NetworkUtils.getInstance().isNetworkUri(Uri
                        .parse(attachment.getAttachmentUrl()))) {
                    // Each network attachment from the image path list that the list does not
                    // already contain (by equals) is inserted at index 0. Later paths therefore
                    // end up ahead of earlier ones: paths A then B give [B, A, existing...].
                    if (!postCreateRequest.getAttachments().contains(attachment))
                        postCreateRequest.getAttachments().add(0, attachment);
                }
            }
        }
    }

    /**
     * Method to check if this post has call for group post reppsentation
     *
     * @param postCreateRequest server request object
     * @return boolean
     */
    private boolean isGroupPost(PostCreateRequest postCreateRequest) {
        // An empty group string counts as no group, the same as null.
        return postCreateRequest.get_group() != null && !postCreateRequest.get_group().isEmpty();
    }

    /**
     * Method to check if this post is an edit request
     *
     * @param postCreateRequest server request object
     * @return boolean
     */
    private boolean isEditPost(PostCreateRequest postCreateRequest) {
        return postCreateRequest.isEdit();
    }

}
