/*
 * Holds one like record with its timestamps, the ids it refers to as strings, and an optional
 * nested RecentPostUser, and moves it between Android components through a Parcel. writeToParcel
 * and the protected Parcel constructor handle _id, __v, modifiedAt, createdAt, _post, user and
 * _user in that exact order, because a Parcel is read back by position. CREATOR is what the
 * platform calls to rebuild an instance, and the nested user is rebuilt through its own CREATOR.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.logger.LogField;

import java.util.Date;

public class RecentPostLike implements Parcelable {
    //--------------------------------------
    // fields
    //--------------------------------------
    @LogField
    private String _id;
    private int __v;
    private Date modifiedAt;
    private Date createdAt;
    private String _post;
    private String user;
    private RecentPostUser _user;

    //--------------------------------------
    // constructor
    //--------------------------------------
    public RecentPostLike() {
        _id = "";
        _post = "";
        user = "";
    }

    protected RecentPostLike(Parcel in) {
        _id = in.readString();
        __v = in.readInt();
        long tmpModifiedAt = in.readLong();
        // Dates travel as epoch milliseconds from getTime(), and -1 is the marker writeToParcel
        // emits for a null date, so it is turned back into null here.
        modifiedAt = tmpModifiedAt == -1 ? null : new Date(tmpModifiedAt);
        long tmpCreatedAt = in.readLong();
        createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        _post = in.readString();
        user = in.readString();
        // readParcelable needs a class loader that can find RecentPostUser in order to rebuild it,
        // and it yields null when writeToParcel stored a null _user.
        _user = in.readParcelable(RecentPostUser.class.getClassLoader());
    }

    //--------------------------------------
    // public methods
    //--------------------------------------
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String get_post() {
        return _post;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public RecentPostUser get_user() {
        return _user;
    }

    public void set_user(RecentPostUser _user) {
        this._user = _user;
    }

    @Override
    public String toString() {
        return "RecentPostLike{" +
                "_id='" + _id + '\'' +
                ", __v=" + __v +
                ", modifiedAt=" + modifiedAt +
                ", createdAt=" + createdAt +
                ", _post='" + _post + '\'' +
                ", user='" + user + '\'' +
                ", _user=" + _user +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeInt(__v);
        // A null date is written as -1 so each date always fills exactly one long slot and the
        // reader stays aligned; a date with getTime() 1000 is written as 1000 and read back as new
        // Date(1000).
        dest.writeLong(modifiedAt != null ? modifiedAt.getTime() : -1);
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeString(_post);
        dest.writeString(user);
        // The nested user is written with its class name and zero flags, which is the form
        // readParcelable in the constructor expects.
        dest.writeParcelable(_user, 0);
    }

    public static final Parcelable.Creator<RecentPostLike> CREATOR = new Parcelable.Creator<RecentPostLike>() {
        @Override
        public RecentPostLike createFromParcel(Parcel source) {
            return new RecentPostLike(source);
        }

        @Override
        public RecentPostLike[] newArray(int size) {
            return new RecentPostLike[size];
        }
    };
}
