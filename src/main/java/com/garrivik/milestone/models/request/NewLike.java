/*
 * Models a like record that holds full Comment, Post and SpotUser objects rather than their ids,
 * along with creation and modification dates, an int __v, and synced and deleted flags. Its String
 * fields start as empty strings, so an unset id reads as "" and not null. The Dates and object
 * fields start as null, __v starts at 0, and the flags start as false. Jackson ignores unknown
 * properties when it reads one.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.logger.LogField;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewLike {

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    /**
     * Starts as "", so a caller checking for an unset channel must test for empty, not null.
     */
    String _channel = "";

    public SpotUser getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(SpotUser userDetails) {
        this.userDetails = userDetails;
    }

    SpotUser userDetails;

    public Comment get_comment() {
        return _comment;
    }

    public void set_comment(Comment _comment) {
        this._comment = _comment;
    }

    /**
     * LogField is carried by _comment, _post, _id, synced and deleted, and by none of the other
     * fields.
     */
    @LogField
    Comment _comment;


    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    int __v;

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    Date modifiedAt;

    public Post get_post() {
        return _post;
    }

    public void set_post(Post _post) {
        this._post = _post;
    }

    @LogField
    Post _post;

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    String _user = "";

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @LogField
    String _id = "";

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    Date createdAt;

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    @LogField
    boolean synced;

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @LogField
    boolean deleted;
    /**
     * Separate from _user. Both start empty and are set independently.
     */
    String user = "";

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
