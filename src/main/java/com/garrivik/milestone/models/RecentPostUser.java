/*
 * Represents a user as attached to a recent post like, with identity, a version counter,
 * timestamps, two flags, a status string and contact fields, and parcels it so it can travel
 * inside RecentPostLike or on its own. The Parcel constructor reads fields in the same order
 * writeToParcel writes them, so adding or moving a field means changing both methods together.
 * Dates use -1 as the null marker and booleans travel as single bytes. A mismatch in any slot
 * shifts every field read after it.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.logger.LogField;

import java.util.Date;

public class RecentPostUser implements Parcelable {
    //--------------------------------------
    // Fields
    //--------------------------------------
    @LogField
    private String _id;
    private int __v;
    private Date modifiedAt;
    private Date createdAt;
    private boolean isAnalyticsEnabled;
    @LogField
    private boolean deleted;
    @LogField
    private String status;
    private String androidToken;
    private String email;
    private String name;


    //--------------------------------------
    // Constuctor
    //--------------------------------------
    public RecentPostUser() {
        _id = "";
        status = "";
        androidToken = "";
        email = "";
        name = "";
    }

    /**
     * Fields are read in the exact order writeToParcel wrote them; the first byte after createdAt
     * is the analytics flag, and the next one is deleted.
     */
    protected RecentPostUser(Parcel in) {
        _id = in.readString();
        __v = in.readInt();
        long tmpModifiedAt = in.readLong();
        // -1 is the null marker written by writeToParcel, and any other value becomes a Date
        // holding those epoch milliseconds.
        modifiedAt = tmpModifiedAt == -1 ? null : new Date(tmpModifiedAt);
        long tmpCreatedAt = in.readLong();
        createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        // Any nonzero byte reads as true, and writeToParcel only ever emits 1 or 0.
        isAnalyticsEnabled = in.readByte() != 0;
        deleted = in.readByte() != 0;
        status = in.readString();
        androidToken = in.readString();
        email = in.readString();
        name = in.readString();
    }

    //--------------------------------------
    //Public Methods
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

    public boolean isAnalyticsEnabled() {
        return isAnalyticsEnabled;
    }

    public void setIsAnalyticsEnabled(boolean analyticsEnabled) {
        isAnalyticsEnabled = analyticsEnabled;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAndroidToken() {
        return androidToken;
    }

    public void setAndroidToken(String androidToken) {
        this.androidToken = androidToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    //--------------------------------------
    // TO string methods
    //--------------------------------------
    public String toString() {
        // Lists every field in declaration order, with strings quoted and dates shown through
        // Date.toString.
        return "RecentPostUser{" +
                "_id='" + _id + '\'' +
                ", __v=" + __v +
                ", modifiedAt=" + modifiedAt +
                ", createdAt=" + createdAt +
                ", isAnalyticsEnabled=" + isAnalyticsEnabled +
                ", deleted=" + deleted +
                ", status='" + status + '\'' +
                ", androidToken='" + androidToken + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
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
        // A null date becomes -1 so that each date keeps exactly one long slot in the Parcel.
        dest.writeLong(modifiedAt != null ? modifiedAt.getTime() : -1);
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        // Each boolean is packed as one byte, 1 for true and 0 for false, matching the readByte()
        // != 0 checks in the constructor.
        dest.writeByte((byte) (isAnalyticsEnabled ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeString(status);
        dest.writeString(androidToken);
        dest.writeString(email);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<RecentPostUser> CREATOR = new Parcelable.Creator<RecentPostUser>() {
        @Override
        public RecentPostUser createFromParcel(Parcel source) {
            return new RecentPostUser(source);
        }

        @Override
        public RecentPostUser[] newArray(int size) {
            return new RecentPostUser[size];
        }
    };
}
