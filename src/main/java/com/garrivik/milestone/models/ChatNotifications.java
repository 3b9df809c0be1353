/*
 * Holds two on/off chat notification settings, one for groups and one for one-to-one chats, and
 * passes them through a Parcel as one byte each. writeToParcel and the Parcel constructor handle
 * group before oneOne. equals and hashCode use the same two flags, so equal objects hash alike.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ChatNotifications implements Parcelable {

    boolean group;

    boolean oneOne;

    public ChatNotifications() {
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isOneOne() {
        return oneOne;
    }

    public void setOneOne(boolean oneOne) {
        this.oneOne = oneOne;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.group ? (byte) 1 : (byte) 0);
        dest.writeByte(this.oneOne ? (byte) 1 : (byte) 0);
    }

    protected ChatNotifications(Parcel in) {
        // Any non-zero byte reads as true, while writeToParcel only ever writes 0 or 1.
        this.group = in.readByte() != 0;
        this.oneOne = in.readByte() != 0;
    }

    public static final Creator<ChatNotifications> CREATOR = new Creator<ChatNotifications>() {
        @Override
        public ChatNotifications createFromParcel(Parcel source) {
            return new ChatNotifications(source);
        }

        @Override
        public ChatNotifications[] newArray(int size) {
            return new ChatNotifications[size];
        }
    };

    @Override
    public String toString() {
        return "ChatNotifications{" +
                "group=" + group +
                ", oneOne=" + oneOne +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the exact-class test, an instance never equals an instance of a subclass,
        // even when the flags match.
        if (o == null || getClass() != o.getClass()) return false;
        ChatNotifications that = (ChatNotifications) o;
        return group == that.group &&
                oneOne == that.oneOne;
    }

    @Override
    public int hashCode() {
        return Objects.hash(group, oneOne);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
