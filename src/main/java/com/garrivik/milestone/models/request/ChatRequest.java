/*
 * Carries id, user, group and target ids for a chat request, group and force flags, and optional
 * ChatOptionRequest settings. It also inherits the channel id from BaseRequest. As a Parcelable,
 * writeToParcel writes its own seven fields and then the inherited channel, and the protected
 * constructor, called from CREATOR, reads them back in that same order. Jackson can also read it
 * from JSON and skips unknown keys.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRequest extends BaseRequest implements Parcelable {
    /**
     * Android finds this field by the exact name CREATOR when it unparcels a ChatRequest.
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<ChatRequest> CREATOR = new Creator<ChatRequest>() {
        @Override
        public ChatRequest createFromParcel(Parcel source) {
            return new ChatRequest(source);
        }

        @Override
        public ChatRequest[] newArray(int size) {
            return new ChatRequest[size];
        }
    };
    String _group;
    private String _id;
    private String _user;
    private ChatOptionRequest options;
    private boolean isGroup;
    private String _target;
    private boolean force;

    public ChatRequest() {
    }

    public String get_target() {
        return _target;
    }

    public void set_target(String _target) {
        this._target = _target;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public ChatOptionRequest getOptions() {
        return options;
    }

    public void setOptions(ChatOptionRequest options) {
        this.options = options;
    }

    public String get_user() {
        return _user;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public String get_group() {
        return _group;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    /**
     * Field order must mirror writeToParcel exactly: _id, _user, options, isGroup, _target,
     * _group, force, then the inherited _channel.
     */
    protected ChatRequest(Parcel in) {
        this._id = in.readString();
        this._user = in.readString();
        this.options = in.readParcelable((FeedOptionRequest.class.getClassLoader()));
        this.isGroup = in.readByte() != 0;
        this._target = in.readString();
        this._group = in.readString();
        this.force = in.readByte() != 0;
        // The channel field is private to BaseRequest, so it is restored through set_channel. It
        // is the last read, matching its last place in writeToParcel.
        this.set_channel(in.readString());
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    /**
     * Lists only this class's own fields; the inherited channel is not printed.
     */
    @Override
    public String toString() {
        return "FeedRequest{" +
                "_id='" + _id + '\'' +
                ", _user='" + _user + '\'' +
                ", options=" + options +
                ", isGroup=" + isGroup +
                ", _target='" + _target + '\'' +
                ",_group='" + _group + '\'' +
                ", force=" + force +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclass fields are written first and the inherited channel last. A new field must go in the
     * same position here and in the Parcel constructor, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this._user);
        // options may be null, in which case writeParcelable writes a null marker that reads back
        // as null.
        dest.writeParcelable(this.options, flags);
        dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
        dest.writeString(this._target);
        dest.writeString(this._group);
        dest.writeByte(this.force ? (byte) 1 : (byte) 0);
        dest.writeString(this.get_channel());
    }
}
