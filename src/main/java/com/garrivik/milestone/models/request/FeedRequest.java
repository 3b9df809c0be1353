/*
 * Carries the parameters of a feed request and lets it travel between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same seven fields in the
 * same order: _id, _user, options, isGroup, _target, _group, force. Reordering or adding a field
 * on one side only shifts every later read. Jackson ignores unknown JSON properties when it reads
 * one.
 */
package com.garrivik.milestone.models.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedRequest extends BaseRequest implements Parcelable{
     /**
      * Package-private, unlike the other fields, but still parcelled and printed like them.
      */
     String _group;
    public String get_target() {
        return _target;
    }

    public void set_target(String _target) {
        this._target = _target;
    }

    private String _target;
    private boolean isGroup;

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    private String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    private FeedOptionRequest options;

    public FeedOptionRequest getOptions() {
        return options;
    }

    public void setOptions(FeedOptionRequest options) {
        this.options = options;
    }

    private String _user;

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

    public FeedRequest() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. The two booleans come back
     * from single bytes, and any non-zero byte means true.
     */
    protected FeedRequest(Parcel in) {
        _id = in.readString();
        _user = in.readString();
        // Uses FeedOptionRequest's class loader, which pairs with writeParcelable on the writing
        // side.
        options = in.readParcelable(FeedOptionRequest.class.getClassLoader());
        isGroup = in.readByte() != 0;
        _target = in.readString();
        _group = in.readString();
        force = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<FeedRequest> CREATOR = new Creator<FeedRequest>() {
        @Override
        public FeedRequest createFromParcel(Parcel in) {
            return new FeedRequest(in);
        }

        @Override
        public FeedRequest[] newArray(int size) {
            return new FeedRequest[size];
        }
    };

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    private boolean force;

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(_user);
        dest.writeParcelable(options, flags);
        dest.writeByte((byte) (isGroup ? 1 : 0));
        dest.writeString(_target);
        dest.writeString(_group);
        dest.writeByte((byte) (force ? 1 : 0));
    }
}
