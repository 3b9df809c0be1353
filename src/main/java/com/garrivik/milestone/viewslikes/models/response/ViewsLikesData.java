/*
 * Describes one entry in the views, likes, readBy or reactions lists: an id string, a type string,
 * a creation Date, a SpotUser and an int item type. It travels through Parcels with the Date
 * flattened to a long, and ViewsLikesAnalyticsData reads lists of it through CREATOR.
 */
package com.garrivik.milestone.viewslikes.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.logger.LogField;
import com.garrivik.milestone.models.SpotUser;

import java.util.Date;

public class ViewsLikesData implements Parcelable {
    @LogField
    String _id;
    String type;
    Date createdAt;
    @LogField
    SpotUser _user;
    @LogField
    int itemType;

    /**
     * createdAt and _user stay null and itemType stays 0, while the two strings start empty rather
     * than null.
     */
    public ViewsLikesData() {
        this._id = "";
        this.type = "";
    }

    public ViewsLikesData(String _id, String type, Date createdAt, SpotUser _user, int itemType) {
        this._id = _id;
        this.type = type;
        this.createdAt = createdAt;
        this._user = _user;
        this.itemType = itemType;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public SpotUser get_user() {
        return _user;
    }

    public void set_user(SpotUser _user) {
        this._user = _user;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        return "ViewsLikesData{" +
                "_id='" + _id + '\'' +
                ", type='" + type + '\'' +
                ", createdAt=" + createdAt +
                ", _user=" + _user +
                ", itemType=" + itemType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is _id, type, createdAt, _user, itemType, and the Parcel constructor
        // reads in exactly that sequence.
        dest.writeString(this._id);
        dest.writeString(this.type);
        // -1 marks a missing creation date
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeParcelable(this._user, flags);
        dest.writeInt(this.itemType);
    }

    protected ViewsLikesData(Parcel in) {
        this._id = in.readString();
        this.type = in.readString();
        long tmpCreatedAt = in.readLong();
        // Reverses the sentinel. A stored 1000 becomes new Date(1000), one second after the epoch,
        // and a stored -1 yields a null createdAt.
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        // SpotUser's class loader lets readParcelable locate that class. A user written as null
        // reads back as null.
        this._user = in.readParcelable(SpotUser.class.getClassLoader());
        this.itemType = in.readInt();
    }

    /**
     * ViewsLikesAnalyticsData passes this creator to createTypedArrayList, so it builds every
     * element of the four lists.
     */
    public static final Parcelable.Creator<ViewsLikesData> CREATOR = new Parcelable.Creator<ViewsLikesData>() {
        @Override
        public ViewsLikesData createFromParcel(Parcel source) {
            return new ViewsLikesData(source);
        }

        @Override
        public ViewsLikesData[] newArray(int size) {
            return new ViewsLikesData[size];
        }
    };
}
