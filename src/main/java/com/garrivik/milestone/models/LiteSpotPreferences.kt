/*
 * Four feature switches for a spot, read from JSON by Gson and nested inside LiteSpot's parcel.
 * Keys missing from the JSON keep their defaults: the three UGC switches on and moderation off.
 * Each Boolean travels as an int, 1 for true and 0 for false.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiteSpotPreferences(
        @SerializedName("ugc_enabled")
        var ugcActivity: Boolean = true,

        @SerializedName("groups_enabled")
        var ugcFeedGroup: Boolean = true,

        @SerializedName("chat_enabled")
        var ugcChat: Boolean = true,

        @SerializedName("content_moderation_enabled_")
        var contentModerationEnabled: Boolean = false
): Parcelable {
    /**
     * Any nonzero int reads as true, and the order here matches writeToParcel one to one.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
    )

    /**
     * LiteSpot calls this directly after its presence flag and then reads isSelected. Adding a
     * field here without adding it to the constructor would shift that read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (ugcActivity) 1 else 0)
        parcel.writeInt(if (ugcFeedGroup) 1 else 0)
        parcel.writeInt(if (ugcChat) 1 else 0)
        parcel.writeInt(if (contentModerationEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiteSpotPreferences> {
        override fun createFromParcel(parcel: Parcel): LiteSpotPreferences {
            return LiteSpotPreferences(parcel)
        }

        override fun newArray(size: Int): Array<LiteSpotPreferences?> {
            return arrayOfNulls(size)
        }
    }
}
