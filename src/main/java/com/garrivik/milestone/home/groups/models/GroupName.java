package com.garrivik.milestone.home.groups.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The name of a group, handed to the group detail screen under "group_name". The detail screen
 * writes a renamed group back into it, and the screen that opened it reads the new title from it.
 */
public class GroupName implements Parcelable {

    private String groupName;

    public GroupName() {
    }

    protected GroupName(Parcel in) {
        groupName = in.readString();
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupName> CREATOR = new Creator<GroupName>() {
        @Override
        public GroupName createFromParcel(Parcel in) {
            return new GroupName(in);
        }

        @Override
        public GroupName[] newArray(int size) {
            return new GroupName[size];
        }
    };
}
