/*
 * Holds a nullable key and value pair that can cross a Parcel. Both strings are written and read
 * in the same order, and nulls survive the round trip because Parcel's string calls accept and
 * return null.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

data class PostData(
    var key : String? = null,
    var value : String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(key)
            writeString(value)
        }
    }

    companion object CREATOR : Parcelable.Creator<PostData> {
        override fun createFromParcel(parcel: Parcel): PostData {
            val key = parcel.readString()
            val value = parcel.readString()
            return PostData(key, value)
        }

        override fun newArray(size: Int): Array<PostData?> {
            return arrayOfNulls(size)
        }
    }
}
