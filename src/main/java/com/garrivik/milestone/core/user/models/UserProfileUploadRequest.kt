/*
 * Carries the ids, profile image and name for a profile upload, and passes them between Android
 * components as a Parcelable. writeToParcel writes the five nullable strings in a fixed order, and
 * the private Parcel constructor reads them back in that same order. Reordering either side
 * without the other silently swaps field values.
 */
package com.garrivik.milestone.core.user.models

import android.os.Parcel
import android.os.Parcelable

class UserProfileUploadRequest : Parcelable {
    var _id: String? = null

    var _user: String? = null

    var _channel: String? = null

    var profileImage: String? = null

    var name: String? = null

    /**
     * Every parameter defaults to null, so a call with no arguments builds an empty request.
     */
    constructor(
        _id: String? = null,
        _user: String? = null,
        _channel: String? = null,
        profileImage: String? = null,
        name: String? = null
    ) {
        this._id = _id
        this._user = _user
        this._channel = _channel
        this.profileImage = profileImage
        this.name = name
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, and readString returns it as null, so unset fields stay null
        // after the round trip.
        dest.writeString(_id)
        dest.writeString(_user)
        dest.writeString(_channel)
        dest.writeString(profileImage)
        dest.writeString(name)
    }

    private constructor(parcel: Parcel) {
        _id = parcel.readString()
        _user = parcel.readString()
        _channel = parcel.readString()
        profileImage = parcel.readString()
        name = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfileUploadRequest> =
            object : Parcelable.Creator<UserProfileUploadRequest> {
                override fun createFromParcel(parcel: Parcel): UserProfileUploadRequest {
                    return UserProfileUploadRequest(parcel)
                }

                override fun newArray(size: Int): Array<UserProfileUploadRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
