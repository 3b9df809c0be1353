/*
 * Parcelable cookie made of name, value and expiry strings, also filled by Gson from the
 * same-named JSON keys. The constructor reads three strings in the order writeToParcel writes
 * them, and any of them may be null.
 */
package com.garrivik.milestone.core.spot.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Cookie(parcel: Parcel) : Parcelable {

    @SerializedName("name")
    var name: String? = parcel.readString()

    @SerializedName("value")
    var value: String? = parcel.readString()

    @SerializedName("expiry")
    var expiry: String? = parcel.readString()

    /**
     * The order must match the property initializers: name, value, expiry.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
        dest.writeString(expiry)
    }

    override fun toString(): String {
        return "Cookie{" +
                "name='" + name + '\''.toString() +
                ", value=" + value +
                ", expiry=" + expiry +
                '}'.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel simply delegates to the parcel-reading constructor.
     */
    companion object CREATOR : Parcelable.Creator<Cookie> {
        override fun createFromParcel(parcel: Parcel): Cookie {
            return Cookie(parcel)
        }

        override fun newArray(size: Int): Array<Cookie?> {
            return arrayOfNulls(size)
        }
    }
}
