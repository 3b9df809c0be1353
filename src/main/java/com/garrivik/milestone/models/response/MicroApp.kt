/*
 * Holds an id, name and URL whose JSON keys are set by Gson's serialized names, and writes them to
 * an Android Parcel and rebuilds them from one as three strings in a fixed order.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MicroApp(
        @SerializedName("appId") var appId: String = "",
        @SerializedName("appName") var appName:String = "",
        @SerializedName("appUrl") var appUrl:String = ""
) : Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them; if any read returns null, the
     * !! throws a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(appName)
        parcel.writeString(appUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MicroApp> {
        override fun createFromParcel(parcel: Parcel): MicroApp {
            return MicroApp(parcel)
        }

        override fun newArray(size: Int): Array<MicroApp?> {
            return arrayOfNulls(size)
        }
    }
}
