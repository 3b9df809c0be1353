/*
 * Pairs a post being created or edited with the image files that belong to it. The constructors
 * copy the id, text, user and attachments from a PostCreateRequest. They take the channel from the
 * current spot in SpotHomeUtilsMemoryCache and the user id from UserRepository, so those two
 * values reflect the singletons' state at construction time. getImageFilePathsListToUpload later
 * selects entries from the image list by their URL. The remaining fields, such as the attachment
 * url, type and size, likes and comments, are filled only through setters.
 */
package com.garrivik.milestone.models.request;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Comment;

import java.util.ArrayList;
import java.util.List;

public class PostwithImageInfo {

    private String _id;
    /**
     * Set only through setFilePath, since neither constructor fills it.
     */
    private List<String> filePath;

    public List<ImageFilePaths> getImageFilePathsList() {
        return imageFilePathsList;
    }

    public void setImageFilePathsList(List<ImageFilePaths> imageFilePathsList) {
        this.imageFilePathsList = imageFilePathsList;
    }

    private List<ImageFilePaths> imageFilePathsList;
    private String _user;

    private String _channel;

    private String text;

    private String user;

    private String attachmentUrl;
    private String attachmentType;
    private String attachmentWidth;
    private String attachmentHeight;

    private String type;

    private String groupId;

    /**
     * Stays null unless the source request had at least one attachment. There is no public setter,
     * so outside this package only the constructors fill it.
     */
    List<Attachment> attachmentList;

    public List<Comment> get_comments() {
        return _comments;
    }

    public void set_comments(List<Comment> _comments) {
        this._comments = _comments;
    }

    List<Comment> _comments;

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    int likes;
    int comments;

    boolean edit;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    /**
     * This three-argument form also stores groupId but does not copy isEdit, unlike the
     * two-argument form. For example, a request with isEdit true built this way gives isEdit()
     * false.
     */
    public PostwithImageInfo(List<ImageFilePaths> imageFilePathsList, PostCreateRequest postCreateRequest, String groupId) {
        this.imageFilePathsList = imageFilePathsList;
        this._id = postCreateRequest.get_id();
        // The channel and user id come from the app-wide singletons, not from postCreateRequest's
        // own _channel and _user.
        this._channel = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        this._user = UserRepository.getInstance().getCurrentUserId();
        this.text = postCreateRequest.getText();
        this.user = postCreateRequest.getUser();
        // A null or empty attachment list leaves attachmentList null rather than empty, so readers
        // must check for null.
        if (postCreateRequest.getAttachments() != null && postCreateRequest.getAttachments().size() > 0)
            this.attachmentList = postCreateRequest.getAttachments();
        this.groupId = groupId;
    }

    /**
     * Copies the same fields as the three-argument form, plus edit. groupId stays null.
     */
    public PostwithImageInfo(List<ImageFilePaths> imageFilePathsList, PostCreateRequest postCreateRequest) {
        this.imageFilePathsList = imageFilePathsList;
        this._id = postCreateRequest.get_id();
        this._channel = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        this._user = UserRepository.getInstance().getCurrentUserId();
        this.text = postCreateRequest.getText();
        this.user = postCreateRequest.getUser();
        this.edit = postCreateRequest.isEdit();
        if (postCreateRequest.getAttachments() != null && postCreateRequest.getAttachments().size() > 0)
            this.attachmentList = postCreateRequest.getAttachments();
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<String> getFilePath() {
        return filePath;
    }

    public void setFilePath(List<String> filePath) {
        this.filePath = filePath;
    }

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }


    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getAttachmentWidth() {
        return attachmentWidth;
    }

    public void setAttachmentWidth(String attachmentWidth) {
        this.attachmentWidth = attachmentWidth;
    }

    public String getAttachmentHeight() {
        return attachmentHeight;
    }

    public void setAttachmentHeight(String attachmentHeight) {
        this.attachmentHeight = attachmentHeight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }


    @Override
    public String toString() {
        return "PostwithImageInfo{" +
                "_id='" + _id + '\'' +
                ", filePath=" + filePath +
                ", imageFilePathsList=" + imageFilePathsList +
                ", _user='" + _user + '\'' +
                ", _channel='" + _channel + '\'' +
                ", text='" + text + '\'' +
                ", user='" + user + '\'' +
                ", attachmentUrl='" + attachmentUrl + '\'' +
                ", attachmentType='" + attachmentType + '\'' +
                ", attachmentWidth='" + attachmentWidth + '\'' +
                ", attachmentHeight='" + attachmentHeight + '\'' +
                ", type='" + type + '\'' +
                ", groupId='" + groupId + '\'' +
                ", attachmentList=" + attachmentList +
                ", _comments=" + _comments +
                ", likes=" + likes +
                ", comments=" + comments +
                ", edit=" + edit +
                '}';
    }

    /**
     * Holds the name of the _id field as a constant string.
     */
    public static final String REQUEST_MATCHER_ID = "_id";

    public List<ImageFilePaths> getImageFilePathsListToUpload() {
        List<ImageFilePaths> tempImgList = new ArrayList<>();
        for (ImageFilePaths url : imageFilePathsList) {
            if (url.getUrl().contains("http")) {
                tempImgList.add(url);
            }
        }
        return tempImgList;
    }
}
