/*
 * Holds the query for fetching comments: the user, post, parent, channel, case and process ids,
 * plus paging options. It is a plain bean with no logic. Jackson skips unknown JSON properties,
 * and Gson writes caseId and processId under the JSON names _case and _process.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCommentRequest {

    private CommentOptionRequest options;

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    private String _user;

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

    private String _post;

    public String get_parent() {
        return _parent;
    }

    public void set_parent(String _parent) {
        this._parent = _parent;
    }

    private String _parent;
    private String _channel;

    public CommentOptionRequest getOptions() {
        return options;
    }

    public void setOptions(CommentOptionRequest options) {
        this.options = options;
    }

    /**
     * SerializedName only affects Gson. Jackson names this property from the getter, as caseId.
     */
    @SerializedName("_case")
    private String caseId;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    @SerializedName("_process")
    private String processId;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    /**
     * Prints every field, and null values appear as the text null.
     */
    @Override
    public String toString() {
        return "GetCommentRequest{" +
                "options=" + options +
                ", _user='" + _user + '\'' +
                ", _post='" + _post + '\'' +
                ", _parent='" + _parent + '\'' +
                ", _channel='" + _channel + '\'' +
                ", caseId='" + caseId + '\'' +
                ", processId='" + processId + '\'' +
                '}';
    }
}
