/*
 * Holds a csrf and an xsrf string read from JSON, and copies them to and from an Android Parcel by
 * hand.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Result() : Parcelable {

    /**
     * Reads csrf then xsrf, the same order writeToParcel writes them; changing the order on either
     * side swaps the two values.
     */
    constructor(parcel: Parcel) : this() {
        csrf = parcel.readString()
        xsrf = parcel.readString()
    }

    @SerializedName("csrf")
    var csrf: String? = ""

    @SerializedName("xsrf")
    var xsrf: String? = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(csrf)
        parcel.writeString(xsrf)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : android.os.Parcelable.Creator<Result> {
        override fun createFromParcel(parcel: Parcel): Result {
            return Result(parcel)
        }

        override fun newArray(size: Int): Array<Result?> {
            return arrayOfNulls(size)
        }
    }
}
