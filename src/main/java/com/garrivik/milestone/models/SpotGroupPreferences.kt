/*
 * Holds optional on/off settings for a spot group, maps them to JSON keys through Gson
 * annotations, and passes them between Android components as a Parcelable. Each nullable flag
 * travels through the parcel as a presence int, followed by a 0/1 value only when it is set, while
 * listInActivityFeed is one 0/1 int. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. equals and hashCode look only at the five nullable flags.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Objects

data class SpotGroupPreferences(
    @SerializedName("ugc_enabled")
    var ugcEnabled: Boolean? = null,
    @SerializedName("like_enabled")
    var likeEnabled: Boolean? = null,
    @SerializedName("comment_enabled")
    var commentEnabled: Boolean? = null,
    @SerializedName("sponsored_comment_enabled")
    var sponsoredCommentEnabled: Boolean? = null,
    @SerializedName("sponsored_like_enabled")
    var sponsoredLikeEnabled: Boolean? = null,
    @SerializedName("listInActivityFeed")
    var listInActivityFeed: Boolean = true
) : Parcelable {

    /**
     * Reads the fields in declaration order; for example, likeEnabled = false was written as 1
     * then 0, so hasValue is 1 and the value is 0 != 0, giving false, while a null was written as
     * a lone 0 and uses up only one int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { hasValue ->
            if (hasValue == 0) null else parcel.readInt() != 0
        },
        parcel.readInt().let { hasValue ->
            if (hasValue == 0) null else parcel.readInt() != 0
        },
        parcel.readInt().let { hasValue ->
            if (hasValue == 0) null else parcel.readInt() != 0
        },
        parcel.readInt().let { hasValue ->
            if (hasValue == 0) null else parcel.readInt() != 0
        },
        parcel.readInt().let { hasValue ->
            if (hasValue == 0) null else parcel.readInt() != 0
        },
        parcel.readInt() != 0
    )

    /**
     * listInActivityFeed is left out, so two objects that differ only there hash alike, which
     * keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            ugcEnabled,
            likeEnabled,
            commentEnabled,
            sponsoredCommentEnabled,
            sponsoredLikeEnabled
        )
    }

    /**
     * Compares the five nullable flags, where null equals only null; listInActivityFeed is not
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null || javaClass != other.javaClass -> false
            other is SpotGroupPreferences -> {
                ugcEnabled == other.ugcEnabled &&
                        likeEnabled == other.likeEnabled &&
                        commentEnabled == other.commentEnabled &&
                        sponsoredCommentEnabled == other.sponsoredCommentEnabled &&
                        sponsoredLikeEnabled == other.sponsoredLikeEnabled
            }
            else -> false
        }
    }

    override fun toString(): String {
        // listInActivityFeed does not appear in this text.
        return "SpotGroupPreference { ugc_enabled=$ugcEnabled, like_enabled=$likeEnabled, comment_enabled=$commentEnabled, sponsored_comment_enabled=$sponsoredCommentEnabled, sponsored_like_enabled=$sponsoredLikeEnabled}"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances and typed arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SpotGroupPreferences> {
        override fun createFromParcel(parcel: Parcel): SpotGroupPreferences =
            SpotGroupPreferences(parcel)

        override fun newArray(size: Int): Array<SpotGroupPreferences?> = arrayOfNulls(size)

    }

    /**
     * For each nullable flag, writes 1 then 1 or 0 when set, or a single 0 when null, so a reader
     * knows whether to read a second int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ugcEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        likeEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        commentEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        sponsoredCommentEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        sponsoredLikeEnabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // This field cannot be null, so it is written as one int with no presence marker.
        parcel.writeInt(if (listInActivityFeed) 1 else 0)
    }
}
