/*
 * Describes one like action: the liking user, the post or comment it targets, the channel, the
 * location, and a parentIdToExecuteFirst value. It has no logic, and each field is set and read
 * only through its own accessors. Jackson skips unknown JSON properties when reading one.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LikeRequest {

    /**
     * _location and location are separate fields with separate accessors. Setting one leaves the
     * other untouched, and each is serialized under its own name.
     */
    private String _location;
    private String location;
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

    private String _channel;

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

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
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

    /**
     * user and _user are independent in the same way, and toString prints both.
     */
    private String user;
    private String _post;
    private String _comment;
    private String _id;
    private String _user;
    /**
     * Package-private, but exposed through the public accessors below like the other fields.
     */
    String parentIdToExecuteFirst;

    public String getParentIdToExecuteFirst() {
        return parentIdToExecuteFirst;
    }

    public void setParentIdToExecuteFirst(String parentIdToExecuteFirst) {
        this.parentIdToExecuteFirst = parentIdToExecuteFirst;
    }

    @Override
    public String toString() {
        return "LikeRequest{" +
                "_id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", user='" + user + '\'' +
                ", _post='" + _post + '\'' +
                ", _comment='" + _comment + '\'' +
                ", _channel='" + _channel + '\'' +
                ", _location='" + _location + '\'' +
                ", location='" + location + '\'' +
                ", parentIdToExecuteFirst='" + parentIdToExecuteFirst + '\'' +
                '}';
    }
}
