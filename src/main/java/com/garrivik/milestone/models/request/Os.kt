/*
 * Describes the client device and operating system, plus an isWeb flag, and carries it as a
 * Parcelable. The strings default to empty, but reading from a parcel can still produce null for
 * them. writeToParcel and the Parcel constructor share one field order, with isWeb stored last as
 * a 1/0 int.
 */
package com.garrivik.milestone.models.request

import android.os.Parcel
import android.os.Parcelable

data class Os(
    var name: String? = "",
    var version: String? = "",
    var deviceName: String? = "",
    var deviceModel: String? = "",
    var isWeb:Boolean=false
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(version)
        parcel.writeString(deviceName)
        parcel.writeString(deviceModel)
        parcel.writeInt(if (isWeb) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Os> {
        override fun createFromParcel(parcel: Parcel): Os {
            return Os(parcel)
        }

        override fun newArray(size: Int): Array<Os?> {
            return arrayOfNulls(size)
        }
    }

}
