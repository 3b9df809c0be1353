/*
 * Carries a chat typing notice: who is typing, in which channel or group, toward which target,
 * plus text and a timeout kept as a string. All seven fields are strings that start empty and
 * travel through a Parcel in declaration order. The public Parcel constructor and writeToParcel
 * must keep that order identical. The CREATOR wraps that constructor for the platform, and
 * toString lists every field, including the two marked with LogField.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.logger.LogField;

public class ChatTypingRequest implements Parcelable {

    private String _user = "";

    private String _channel = "";

    private String _target = "";

    @LogField
    private String username = "";

    @LogField
    private String _group = "";

    private String text = "";

    /**
     * Stored as a string rather than a number, so any parsing into a duration is left to whoever
     * reads it.
     */
    private String timeout = "";

    public ChatTypingRequest() {
    }

    /**
     * Public, so callers can rebuild an instance from a Parcel directly. A null string written on
     * the other side replaces the empty default with null.
     */
    public ChatTypingRequest(Parcel in) {
        _user = in.readString();
        _channel = in.readString();
        _target = in.readString();
        username = in.readString();
        _group= in.readString();
        text = in.readString();
        timeout = in.readString();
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

    public String get_target() {
        return _target;
    }

    public void set_target(String _target) {
        this._target = _target;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String get_group() {
        return _group;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "ChatTypingRequest{" +
                ", _user=" + _user +
                " _channel='" + _channel + '\'' +
                ", _target='" + _target + '\'' +
                ", _group='" + _group + '\'' +
                ", username='" + username + '\'' +
                ", text='" + text + '\'' +
                ", timeout='" + timeout + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same field order as the Parcel constructor. Since every field is a string,
        // swapping two writes would silently swap their values with no error.
        dest.writeString(_user);
        dest.writeString(_channel);
        dest.writeString(_target);
        dest.writeString(username);
        dest.writeString(_group);
        dest.writeString(text);
        dest.writeString(timeout);
    }

    public static final Parcelable.Creator<ChatTypingRequest> CREATOR = new Parcelable.Creator<ChatTypingRequest>() {

        @Override
        public ChatTypingRequest createFromParcel(Parcel in) {
            return new ChatTypingRequest(in);
        }

        @Override
        public ChatTypingRequest[] newArray(int size) {
            return new ChatTypingRequest[size];
        }
    };
}
