/*
 * Holds the body of a comment to create or edit. This includes ids for the post, parent, user,
 * channel, group, location, case and process, plus text, attachments and template data. An id is
 * generated on the client as soon as the object is built, so it is known before the request is
 * sent. Field names serve directly as JSON keys, except caseId, processId and cmSignature, whose
 * Gson keys are set by @SerializedName. Jackson, when it reads this class, skips unknown keys.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.TemplateData;

import java.util.List;

import org.bson.types.ObjectId;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentCreateRequest {

    private String _group;
    /**
     * _location and location are separate fields with separate JSON keys; setting one leaves the
     * other unchanged.
     */
    private String _location;
    private String location;
    @SerializedName("_case")
    private String caseId;
    @SerializedName("_process")
    private String processId;
    private String _channel;
    private List<Attachment> attachments;
    /**
     * Each instance gets a fresh BSON ObjectId, whose string form is 24 hex characters. set_id
     * replaces it, and when the object is read from JSON an _id key overwrites it; without that
     * key, the generated value stays.
     */
    private String _id = new ObjectId().toString();
    private String _user;
    private String _post;
    private String _parent;
    private String text;
    /**
     * user and _user are distinct fields and keys; neither setter touches the other.
     */
    private String user;
    /**
     * Gson uses the field name isEdit as the key, while Jackson derives the property name edit
     * from the isEdit() getter.
     */
    private boolean isEdit;
    /**
     * Set to false explicitly, which is the same as the Java default.
     */
    private boolean isUploadPaused = false;
    private TemplateData templateData;
    /**
     * This field is package-private, unlike its neighbours, but Gson still serializes it because
     * Gson reads fields directly whatever their access.
     */
    String parentIdToExecuteFirst;

    /**
     * Sent under the key cm_signature when Gson handles the object.
     */
    @SerializedName("cm_signature")
    private String cmSignature;

    public String get_group() {
        return _group;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    public String get_location() {
        return _location;
    }

    public void set_location(String _location) {
        this._location = _location;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public String get_post() {
        return _post;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String get_parent() {
        return _parent;
    }

    public void set_parent(String _parent) {
        this._parent = _parent;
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

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isUploadPaused() {
        return isUploadPaused;
    }

    public void setUploadPaused(boolean uploadPaused) {
        isUploadPaused = uploadPaused;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public String getParentIdToExecuteFirst() {
        return parentIdToExecuteFirst;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    public String getCmSignature() {
        return cmSignature;
    }

    public void setCmSignature(String cmSignature) {
        this.cmSignature = cmSignature;
    }

    /**
     * Prints every field except caseId and processId. Attachments print through the List's own
     * toString, and the booleans are shown in quotes.
     */
    @Override
    public String toString() {
        return "CommentCreateRequest{" +
                "_id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", _post='" + _post + '\'' +
                ", _parent='" + _parent + '\'' +
                ", text='" + text + '\'' +
                ", _channel='" + _channel + '\'' +
                ", attachments='" + attachments + '\'' +
                ", user='" + user + '\'' +
                ", _location='" + _location + '\'' +
                ", location='" + location + '\'' +
                ", parentIdToExecuteFirst='" + parentIdToExecuteFirst + '\'' +
                ", _group='" + _group + '\'' +
                ", isEdit='" + isEdit + '\'' +
                ", isUploadPaused='" + isUploadPaused + '\'' +
                ", templateData='" + templateData + '\'' +
                ", cmSignature='" + cmSignature + '\'' +
                '}';
    }
}
