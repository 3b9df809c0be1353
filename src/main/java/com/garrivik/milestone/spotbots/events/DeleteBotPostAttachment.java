/*
 * Carries what is needed to delete one attachment of a post: the post, the attachment id, the raw
 * server response text and a delete URL. The delete URL is taken from the control data when the
 * object is built. Every field can be replaced later through its setter.
 */
package com.garrivik.milestone.spotbots.events;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.spotbots.models.BotPostControlData;

public class DeleteBotPostAttachment {
    private Post post;
    private String deleteUrl;
    private String serverResponseData;
    private String attachmentId;

    public Post getPost() {
        return post;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public String getServerResponseData() {
        return serverResponseData;
    }

    public void setServerResponseData(String serverResponseData) {
        this.serverResponseData = serverResponseData;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    /**
     * botPostControlData must be non-null, since its getter is called directly. Only its delete
     * URL is copied; the object itself is not kept, so later changes to it do not reach this
     * event.
     */
    public DeleteBotPostAttachment(Post currentPost, String
            serverResponseData, String attachmentId, BotPostControlData botPostControlData) {
        this.post = currentPost;
        this.deleteUrl = botPostControlData.getDeleteUrl();
        this.serverResponseData = serverResponseData;
        this.attachmentId = attachmentId;
    }

    /**
     * post is printed through its own toString, and serverResponseData is printed without the
     * quotes the other strings get.
     */
    @Override
    public String toString() {
        return "DeleteBotPostAttachment{" +
                "deleteUrl='" + deleteUrl + '\'' +
                ", post=" + post +
                ", serverResponseData=" + serverResponseData +
                ", attachmentId='" + attachmentId + '\'' +
                '}';
    }
}
