/*
 * Holds a user's account record, from id, name, email and mobile number to notification counters,
 * timestamps and a UserAgent. Its Jackson annotation makes JSON binding skip unknown keys. As a
 * Parcelable, writeToParcel flattens the fields in one fixed order, with dates as epoch
 * milliseconds and booleans as one byte. The Parcel constructor reads them back in the very same
 * order, and CREATOR hands that constructor to Android. A field added on one side must be added at
 * the same position on the other.
 */
package com.garrivik.milestone.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.core.user.models.UserAgent;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScHelperUserInfo implements Parcelable{

    /**
     * Fields have no initial values: strings and Dates start as null, ints as 0 and booleans as
     * false until a setter, Jackson or the Parcel constructor assigns them.
     */
    private String _id;
    /**
     * Dates go into the parcel as a long from getTime and come back through new Date(long), so
     * only the millisecond value survives the trip.
     */
    private Date modifiedAt;
    private int __v;
    private String lastActiveChannel;
    private boolean nameUpdated;
    private int lastTimezone;
    private boolean isAnalyticsEnabled;
    /**
     * Written with writeParcelable, so UserAgent must itself implement Parcelable; it is nested
     * inside this parcel rather than flattened into it.
     */
    private UserAgent user_agent;
    private Date createdAt;
    private boolean deleted;
    private Date firstNotificationTime;
    private int pushNotificationCount;
    private int notifications;
    private String notificationsSetting;
    private String status;
    private String androidToken;
    private boolean mobileVerified;
    private String mobileNumber;
    private String email;
    private String name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public String getLastActiveChannel() {
        return lastActiveChannel;
    }

    public void setLastActiveChannel(String lastActiveChannel) {
        this.lastActiveChannel = lastActiveChannel;
    }

    public boolean isNameUpdated() {
        return nameUpdated;
    }

    public void setNameUpdated(boolean nameUpdated) {
        this.nameUpdated = nameUpdated;
    }

    public int getLastTimezone() {
        return lastTimezone;
    }

    public void setLastTimezone(int lastTimezone) {
        this.lastTimezone = lastTimezone;
    }

    public boolean isAnalyticsEnabled() {
        return isAnalyticsEnabled;
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        isAnalyticsEnabled = analyticsEnabled;
    }

    public UserAgent getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(UserAgent user_agent) {
        this.user_agent = user_agent;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Date getFirstNotificationTime() {
        return firstNotificationTime;
    }

    public void setFirstNotificationTime(Date firstNotificationTime) {
        this.firstNotificationTime = firstNotificationTime;
    }

    public int getPushNotificationCount() {
        return pushNotificationCount;
    }

    public void setPushNotificationCount(int pushNotificationCount) {
        this.pushNotificationCount = pushNotificationCount;
    }

    public int getNotifications() {
        return notifications;
    }

    public void setNotifications(int notifications) {
        this.notifications = notifications;
    }

    public String getNotificationsSetting() {
        return notificationsSetting;
    }

    public void setNotificationsSetting(String notificationsSetting) {
        this.notificationsSetting = notificationsSetting;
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

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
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

    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write below is matched by a read at the same position in the Parcel constructor.
        // The order, not the field names, decides which value lands where.
        dest.writeString(this._id);
        // -1 marks a null date
        dest.writeLong(this.modifiedAt != null ? this.modifiedAt.getTime() : -1);
        dest.writeInt(this.__v);
        dest.writeString(this.lastActiveChannel);
        // Booleans are stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.nameUpdated ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lastTimezone);
        dest.writeByte(this.isAnalyticsEnabled ? (byte) 1 : (byte) 0);
        // flags is passed through so the nested UserAgent writes itself under the same parcel
        // flags as this object.
        dest.writeParcelable(this.user_agent, flags);
        // Uses the same null encoding as modifiedAt: a createdAt of 1000 ms writes 1000, and a
        // null createdAt writes -1.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeLong(this.firstNotificationTime != null ? this.firstNotificationTime.getTime() : -1);
        dest.writeInt(this.pushNotificationCount);
        dest.writeInt(this.notifications);
        dest.writeString(this.notificationsSetting);
        dest.writeString(this.status);
        dest.writeString(this.androidToken);
        dest.writeByte(this.mobileVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.email);
        dest.writeString(this.name);
    }

    /**
     * Lets Jackson and plain code create an empty instance that setters then fill.
     */
    public ScHelperUserInfo() {
    }

    /**
     * Rebuilds the object field by field in writeToParcel's order. A long of -1 becomes a null
     * Date and any other value a Date at those milliseconds, while any nonzero byte becomes true.
     */
    protected ScHelperUserInfo(Parcel in) {
        this._id = in.readString();
        long tmpModifiedAt = in.readLong();
        this.modifiedAt = tmpModifiedAt == -1 ? null : new Date(tmpModifiedAt);
        this.__v = in.readInt();
        this.lastActiveChannel = in.readString();
        this.nameUpdated = in.readByte() != 0;
        this.lastTimezone = in.readInt();
        this.isAnalyticsEnabled = in.readByte() != 0;
        // UserAgent's own class loader is given so that the nested Parcelable's CREATOR can be
        // found when the parcel is read.
        this.user_agent = in.readParcelable(UserAgent.class.getClassLoader());
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.deleted = in.readByte() != 0;
        // For example, a firstNotificationTime written as -1 reads back as null, while 0 reads
        // back as a Date at epoch zero, not null.
        long tmpFirstNotificationTime = in.readLong();
        this.firstNotificationTime = tmpFirstNotificationTime == -1 ? null : new Date(tmpFirstNotificationTime);
        this.pushNotificationCount = in.readInt();
        this.notifications = in.readInt();
        this.notificationsSetting = in.readString();
        this.status = in.readString();
        this.androidToken = in.readString();
        this.mobileVerified = in.readByte() != 0;
        this.mobileNumber = in.readString();
        this.email = in.readString();
        this.name = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to turn a parcel into a ScHelperUserInfo through
     * the Parcel constructor and to allocate arrays of the type.
     */
    public static final Creator<ScHelperUserInfo> CREATOR = new Creator<ScHelperUserInfo>() {
        @Override
        public ScHelperUserInfo createFromParcel(Parcel source) {
            return new ScHelperUserInfo(source);
        }

        @Override
        public ScHelperUserInfo[] newArray(int size) {
            return new ScHelperUserInfo[size];
        }
    };
}
