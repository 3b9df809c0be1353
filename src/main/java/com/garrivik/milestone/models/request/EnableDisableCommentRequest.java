/*
 * Plain model naming a post, channel and user, together with a flag to turn commenting off or back
 * on. It has no Jackson annotation and does not implement Parcelable.
 */
package com.garrivik.milestone.models.request;

@SuppressWarnings("unused")
public class EnableDisableCommentRequest {
    private String _user;
    private String _post;
    private String _channel;
    boolean disableComment;

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    /**
     * The flag has a setter but no getter, so it can be set through this class's methods but not
     * read back through them.
     */
    public void setDisableComment(boolean disableComment) {
        this.disableComment = disableComment;
    }

    public String get_post() {
        return _post;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }
}
