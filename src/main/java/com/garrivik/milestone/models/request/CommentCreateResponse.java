/*
 * A plain Gson-mapped holder with no logic. Unannotated fields map by their own names, which is
 * why several keep leading underscores, and only channel and caseId take different JSON keys
 * through SerializedName. The nested Post and SpotUser carry the full post and author objects,
 * while the String fields carry ids and text.
 */
package com.garrivik.milestone.models.request;

import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.TemplateData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A comment or reply as the server returns it after creating or editing it, with its post and
 * author. The app builds one locally too, to show a comment before the server answers.
 */
@SuppressWarnings("unused")
public class CommentCreateResponse {

    /**
     * The comment's own id, which later edits and replies refer to.
     */
    private String _id;
    /**
     * The author. user holds the author's name.
     */
    private SpotUser _user;
    /**
     * Text only, kept apart from the author object in _user.
     */
    private String user;
    /**
     * Read from the "_channel" key.
     */
    @SerializedName("_channel")
    private String channel;
    /**
     * The post the comment belongs to, as a full object rather than an id.
     */
    private Post _post;
    /**
     * Empty for a comment; the parent comment's id for a reply.
     */
    private String _parent;
    /**
     * Read from the "_case" key.
     */
    @SerializedName("_case")
    private String caseId;
    private String text;
    /**
     * Counts start at 0 when the JSON leaves them out.
     */
    private long likes;
    private long reactions;
    /**
     * Starts as an empty list, so a response without attachments still gives a non-null list. An
     * explicit JSON null would replace it with null.
     */
    private List<Attachment> attachments = new ArrayList<>();
    private TemplateData templateData;
    private Date createdAt;
    private Date modifiedAt;
    /**
     * Gson maps this under the key "isEdit"; the Java accessors are isEdit() and setEdit().
     */
    private boolean isEdit;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public SpotUser get_user() {
        return _user;
    }

    public void set_user(SpotUser _user) {
        this._user = _user;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Post get_post() {
        return _post;
    }

    public void set_post(Post _post) {
        this._post = _post;
    }

    public String get_parent() {
        return _parent;
    }

    public void set_parent(String _parent) {
        this._parent = _parent;
    }

    /**
     * A second getter for _parent, returning the same value as get_parent().
     */
    public String getParent() {
        return _parent;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public long getReactions() {
        return reactions;
    }

    public void setReactions(long reactions) {
        this.reactions = reactions;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
