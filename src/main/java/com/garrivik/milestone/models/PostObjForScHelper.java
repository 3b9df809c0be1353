/*
 * Models a post with type, channel, group, two user fields, text, subtitle, content, attachments
 * and sponsored data. Jackson fills it from JSON, and it passes between components as a
 * Parcelable. The class-level annotation lets Jackson skip JSON keys that have no matching field
 * instead of failing. Eight strings go into the Parcel first, then the attachment list as a typed
 * list and the sponsored data as a nested Parcelable, and the Parcel constructor must read them
 * back in that order. No field has a default, so each stays null until set.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * With ignoreUnknown = true, extra keys in the incoming JSON are dropped silently rather than
 * raising an error during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public  class PostObjForScHelper implements Parcelable{

    String type;

    String _channel;

    String _group;

    String _user;

    String text;

    String subtitle;

    String content;

    /**
     * Kept apart from _user. Both are written and read as separate strings, so they can hold
     * different values.
     */
    String user;

    List<Attachment> attachments;

    SponsoredData sponsoredData;
    public PostObjForScHelper() {
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String get_channel() {
        return _channel;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public String get_group() {
        return _group;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public SponsoredData getSponsoredData() {
        return sponsoredData;
    }

    public void setSponsoredData(SponsoredData sponsoredData) {
        this.sponsoredData = sponsoredData;
    }

    @Override
    public String toString() {
        return "PostObjForScHelper{" +
                "type='" + type + '\'' +
                ", _channel='" + _channel + '\'' +
                ", _group='" + _group + '\'' +
                ", _user='" + _user + '\'' +
                ", text='" + text + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", content='" + content + '\'' +
                ", user='" + user + '\'' +
                ", attachments=" + attachments +
                ", sponsoredData=" + sponsoredData +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this._channel);
        dest.writeString(this._group);
        dest.writeString(this._user);
        dest.writeString(this.text);
        dest.writeString(this.subtitle);
        dest.writeString(this.content);
        dest.writeString(this.user);
        // writeTypedList stores each Attachment without its class name, which is why reading needs
        // Attachment.CREATOR. A null list is written as a length of -1.
        dest.writeTypedList(this.attachments);
        dest.writeParcelable(this.sponsoredData, flags);
    }

    protected PostObjForScHelper(Parcel in) {
        this.type = in.readString();
        this._channel = in.readString();
        this._group = in.readString();
        this._user = in.readString();
        this.text = in.readString();
        this.subtitle = in.readString();
        this.content = in.readString();
        this.user = in.readString();
        // createTypedArrayList returns null when the list was written as null, so attachments may
        // be null after a round trip.
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
        // The sponsored data is read last, matching its write position after the attachments.
        this.sponsoredData = in.readParcelable(SponsoredData.class.getClassLoader());
    }

    public static final Creator<PostObjForScHelper> CREATOR = new Creator<PostObjForScHelper>() {
        @Override
        public PostObjForScHelper createFromParcel(Parcel source) {
            return new PostObjForScHelper(source);
        }

        @Override
        public PostObjForScHelper[] newArray(int size) {
            return new PostObjForScHelper[size];
        }
    };
}
