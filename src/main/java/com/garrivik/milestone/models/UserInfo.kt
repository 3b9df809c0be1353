/*
 * Carries six optional user contact and session strings and passes them as a Parcelable, with each
 * field mapped to one writeString/readString pair.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    var firstName: String? = null,
    var lastName: String? = null,
    var name: String? = null,
    var mobileNumber: String? = null,
    var email: String? = null,
    var token: String? = null
) : Parcelable {

    /**
     * Fields are written in constructor order and Creator reads them back by position, so the two
     * lists must stay aligned; a null string round-trips as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(name)
        parcel.writeString(mobileNumber)
        parcel.writeString(email)
        parcel.writeString(token)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = Creator()
    }
}
