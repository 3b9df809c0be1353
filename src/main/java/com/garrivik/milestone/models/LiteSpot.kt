/*
 * Represents a named spot with optional preferences. Gson fills it from JSON, and it moves between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must agree on the
 * order: name, id, a presence flag, the four preference ints when that flag is 1, then the
 * selection flag. CREATOR lets the Parcel machinery rebuild single instances and arrays.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.parser.LocalField

data class LiteSpot(
        @SerializedName("name")
        var name: String = "",

        @SerializedName("_id")
        var id: String = "",

        @SerializedName("preferences")
        var preferences: LiteSpotPreferences? = null,

        @LocalField
        var isSelected: Boolean = false
): Parcelable {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them; the !! throws if either
         * string comes back null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                // a leading int flags whether preferences follow
                if (parcel.readInt() == 0) null else LiteSpotPreferences.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
        )

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
                parcel.writeString(id)
                // Copied to a local so that the null check smart-casts the mutable property.
                val preferences = this.preferences
                if (preferences == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        // Writes four ints inline with no length, so the reader relies on the flag
                        // above to know whether to consume them.
                        preferences.writeToParcel(parcel, flags)
                }
                parcel.writeInt(if (isSelected) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<LiteSpot> {
                override fun createFromParcel(parcel: Parcel): LiteSpot {
                        return LiteSpot(parcel)
                }

                override fun newArray(size: Int): Array<LiteSpot?> {
                        return arrayOfNulls(size)
                }
        }
}
