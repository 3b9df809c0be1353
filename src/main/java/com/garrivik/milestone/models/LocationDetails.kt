/*
 * Carries a coordinate pair with an address and a title between Android components as a
 * Parcelable. Both doubles default to 0.0 and both strings to empty.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

data class LocationDetails(
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var address: String = "",
        var title: String = ""
) : Parcelable {
    /**
     * Reads two doubles and then two strings, mirroring writeToParcel; a null string throws
     * through the !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readString()!!)

    /**
     * Swapping these two writes without changing the constructor would silently read latitude back
     * as longitude.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(address)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationDetails> {
        override fun createFromParcel(parcel: Parcel): LocationDetails {
            return LocationDetails(parcel)
        }

        override fun newArray(size: Int): Array<LocationDetails?> {
            return arrayOfNulls(size)
        }
    }
}
