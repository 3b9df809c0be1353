package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.logger.LogField;
import com.garrivik.milestone.models.CommentOptions;

/**
 * this model class will be used to report spam either on post or comments or channel or user
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportSpam {
    /*
        1. this param represents _postId if spam on post, _commentId if spam on comment
        2. _channelId if spam on channel, _channelTopicId if spam on channelTopic
        3.  _userId for spam on user
     */
    @LogField
    String _id;

    //spam on post, comment, user
    String _user;

    //spam on post, comment
    String _post;

    //spam on post, comment
    String _comment;

    //topic, comment
    String _channel;

    //spam on post, comment, channel, topic, user
    /*
        values-> post, user, channel, topic
     */
    @LogField
    String _type;

    //group
    String _group;

    /*
        this param is used to execute that parent api first by which the post
        has been fetched from server.
     */
    String parentIdToExecuteFirst;

    /**
     * Carries the comment-specific options. Like _id and _type it is tagged with LogField, and it
     * is rendered through its own toString.
     */
    @LogField
    CommentOptions commentOptions;

    /**
     * Holds the id of whatever _type names, so the two must be read together. Nothing here checks
     * that they agree.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_group() {
        return _group;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    public CommentOptions getCommentOptions() {
        return commentOptions;
    }

    public void setCommentOptions(CommentOptions commentOptions) {
        this.commentOptions = commentOptions;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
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

    public String get_comment() {
        return _comment;
    }

    public void set_comment(String _comment) {
        this._comment = _comment;
    }

    public String getParentIdToExecuteFirst() {
        return parentIdToExecuteFirst;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    /**
     * Lists every field, so a new field should be added here as well. Null fields print as the
     * text null, and commentOptions is printed without quotes.
     */
    @Override
    public String toString() {
        return "ReportSpam{" +
                "_id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", _post='" + _post + '\'' +
                ", _comment='" + _comment + '\'' +
                ", _channel='" + _channel + '\'' +
                ", _type='" + _type + '\'' +
                ", parentIdToExecuteFirst='" + parentIdToExecuteFirst + '\'' +
                ", _group='" + _group + '\'' +
                ", commentOptions=" + commentOptions +
                '}';
    }
}
