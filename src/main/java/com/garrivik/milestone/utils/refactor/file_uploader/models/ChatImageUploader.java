/*
 * Turns a finished chat upload into a chat send. The stored request JSON is parsed into a
 * ChatGenericRequest, and its offline copy is deleted by id. Its attachment list is then rebuilt
 * from already-hosted gif attachments plus the model's uploaded attachments, and the rebuilt
 * request is handed to ChatService.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import com.garrivik.milestone.core.OfflineRequestRepository;
import com.garrivik.milestone.core.chat.ChatService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.ChatGenericRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Perform necessary actions for File Upload for each Type
 */

public class ChatImageUploader implements FileUploadType {

    private static volatile ChatImageUploader mInstance;

    private ChatImageUploader() {
    }


    public static ChatImageUploader getInstance() {
        if (mInstance == null) {
            synchronized (ChatImageUploader.class) {
                if (mInstance == null) {
                    mInstance = new ChatImageUploader();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void sendRequest(FileUploaderModel fileUploaderModel) {
        ChatGenericRequest chatRequest = JsonParseUtils.getGson().fromJson(fileUploaderModel
                .getRequest(), ChatGenericRequest.class);
        // The offline copy is deleted before the send and is keyed by the chat request's own id,
        // not the model's unique id.
        OfflineRequestRepository.getInstance().deleteOfflineRequest(chatRequest.getId());
        // The rebuilt list holds the kept gifs first, then the uploaded attachments. For example,
        // two hosted gifs and a local jpeg in the request, plus one uploaded image, give the two
        // gifs followed by the uploaded image; the jpeg is dropped.
        List<Attachment> attachments = new ArrayList<>();
        if (chatRequest.getAttachments() != null && !chatRequest.getAttachments().isEmpty()) {
            for (Attachment attachment : chatRequest.getAttachments()) {
                // Keep only gif attachments that already have a network url
                if ("image/gif".equalsIgnoreCase(attachment.getMimeType()) && attachment
                        .getAttachmentUrl().contains("http")) {
                    attachments.add(attachment);
                }
            }
        }

        if (fileUploaderModel.getAttachmentList() != null) {
            attachments.addAll(fileUploaderModel.getAttachmentList());
        }
        chatRequest.setAttachments(attachments);

        // Now call the chat api to send the request
        ChatService.getInstance().chatTextRequest(chatRequest);

    }
}
