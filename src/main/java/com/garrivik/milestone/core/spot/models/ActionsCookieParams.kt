/*
 * Parcelable holder for a string-to-string params map and a list of Cookie objects, also mapped by
 * Gson from the params and cookies keys. The property initializers read the parcel in declaration
 * order, params then cookies, matching writeToParcel. Changing the order on either side breaks
 * round trips.
 */
package com.garrivik.milestone.core.spot.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ActionsCookieParams(
    parcel: Parcel
) : Parcelable {
    @SerializedName("params")
    var params: HashMap<String, String>? =
        parcel.readSerializable() as HashMap<String, String>?

    @SerializedName("cookies")
    var cookies: ArrayList<Cookie>? =
        parcel.readArrayList(Cookie::class.java.classLoader) as ArrayList<Cookie>?

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // params goes through Java serialization, so the map must be serializable. HashMap with
        // String entries is.
        parcel.writeSerializable(params)
        // Each Cookie is written as a Parcelable and read back with Cookie's class loader.
        parcel.writeList(cookies)
    }

    override fun toString(): String {
        return "ActionsCookieParams{" +
                "params='" + params + '\''.toString() +
                ", cookies=" + cookies +
                '}'.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Android the static CREATOR field it looks up when
     * rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<ActionsCookieParams> {
        override fun createFromParcel(parcel: Parcel): ActionsCookieParams {
            return ActionsCookieParams(parcel)
        }

        override fun newArray(size: Int): Array<ActionsCookieParams?> {
            return arrayOfNulls(size)
        }
    }
}
