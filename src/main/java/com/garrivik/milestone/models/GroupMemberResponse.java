/*
 * Describes one group member: an id, the user as a SpotUser, whether that member is a group admin,
 * and whether revoking admin is disabled. The fields go through a Parcel in that order, with the
 * user nested via writeParcelable and the two booleans as single bytes. The protected Parcel
 * constructor reads them back in the same sequence for CREATOR. toString prints all four fields.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrivik.milestone.logger.LogField;

public class GroupMemberResponse implements Parcelable {
    @LogField
    private String _id = "";

    @LogField
    private SpotUser _user;

    @LogField
    private boolean isGroupAdmin;

    /**
     * Defaults to false explicitly, while isGroupAdmin relies on the Java default, which is also
     * false.
     */
    @LogField
    private boolean revokeAdminDisabled = false;


    public GroupMemberResponse() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public SpotUser get_user() {
        return _user;
    }

    public void set_user(SpotUser _user) {
        this._user = _user;
    }

    public boolean isGroupAdmin() {
        return isGroupAdmin;
    }

    /**
     * Assigns the field without this. because the parameter name differs from the field name
     * isGroupAdmin.
     */
    public void setGroupAdmin(boolean groupAdmin) {
        isGroupAdmin = groupAdmin;
    }

    public boolean isRevokeAdminDisabled() {
        return revokeAdminDisabled;
    }

    public void setRevokeAdminDisabled(boolean revokeAdminDisabled) {
        this.revokeAdminDisabled = revokeAdminDisabled;
    }

    @Override
    public String toString() {
        return "GroupMemberResponse{" +
                "_id='" + _id + '\'' +
                ", _user=" + _user + '\'' +
                ", isGroupAdmin='" + isGroupAdmin + '\'' +
                ", revokeAdminDisabled='" + revokeAdminDisabled + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeParcelable(_user, flags);
        dest.writeByte(isGroupAdmin ? (byte) 1 : (byte) 0);
        dest.writeByte(revokeAdminDisabled ? (byte) 1 : (byte) 0);
    }

    protected GroupMemberResponse(Parcel in) {
        _id = in.readString();
        // Passes SpotUser's class loader so the nested Parcelable can be found. A null user
        // written by writeToParcel reads back as null.
        _user = in.readParcelable(SpotUser.class.getClassLoader());
        isGroupAdmin = in.readByte() != 0;
        revokeAdminDisabled = in.readByte() != 0;
    }

    public static final Creator<GroupMemberResponse> CREATOR = new Creator<GroupMemberResponse>() {
        @Override
        public GroupMemberResponse createFromParcel(Parcel source) {
            return new GroupMemberResponse(source);
        }

        @Override
        public GroupMemberResponse[] newArray(int size) {
            return new GroupMemberResponse[size];
        }
    };
}
