/*
 * Holds an id and channel pair, mapped by Gson from the _id and _channel keys, and parcels them as
 * two strings in that order.
 */
package com.garrivik.milestone.core.user.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UsernameListData() : Parcelable {
    @SerializedName("_id")
    var id = ""

    @SerializedName("_channel")
    var channel = ""

    constructor(parcel: Parcel) : this() {
        // A null string read from the parcel falls back to empty, so both fields stay non-null.
        id = parcel.readString() ?: ""
        channel = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(channel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android uses to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<UsernameListData> {
        override fun createFromParcel(parcel: Parcel): UsernameListData {
            return UsernameListData(parcel)
        }

        override fun newArray(size: Int): Array<UsernameListData?> {
            return arrayOfNulls(size)
        }
    }
}
