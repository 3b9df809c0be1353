/*
 * Gson fills these fields from JSON using the SerializedName keys. The Parcelable code below is
 * written by hand so that each Boolean keeps three states (null, false, true) across a parcel.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order:
 * 13 flags, two strings, then the two nested objects, each behind a presence int.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A spot's switches, or one user's switches in a spot. A null flag was not sent, so callers fall
 * back to their own default; groupPreferences holds the switches for group posts.
 */
data class SpotPreferences(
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
    @SerializedName("groups_enabled")
    var groupsEnabled: Boolean? = null,
    @SerializedName("chat_enabled")
    var chatEnabled: Boolean? = null,
    @SerializedName("translate_enabled")
    var translateEnabled: Boolean? = null,
    @SerializedName("actions_enabled")
    var actionsEnabled: Boolean? = null,
    @SerializedName("attachment_download_disabled")
    var attachmentDownloadDisabled: Boolean? = null,
    @SerializedName("fav_app_bar")
    var favAppBar: Boolean? = null,
    @SerializedName("display_mobile_number")
    var displayMobileNumber: Boolean? = null,
    @SerializedName("display_email")
    var displayEmail: Boolean? = null,
    @SerializedName("post_sorting_order")
    var postSortingOrder: String? = null,
    @SerializedName("appearance_type")
    var appearanceType: String? = null,
    @SerializedName("group_preferences")
    var groupPreferences: SpotGroupPreferences? = null,
    @SerializedName("spot_theme")
    var spotTheme: SpotTheme? = null
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        readFlag(parcel), readFlag(parcel), readFlag(parcel), readFlag(parcel), readFlag(parcel),
        readFlag(parcel), readFlag(parcel), readFlag(parcel), readFlag(parcel), readFlag(parcel),
        readFlag(parcel), readFlag(parcel), readFlag(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else SpotGroupPreferences.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else SpotTheme.CREATOR.createFromParcel(parcel)
    )

    /**
     * Each flag is a presence int (0 = null) followed, when set, by its value as 0 or 1, the way
     * SpotGroupPreferences writes its flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This list's order must match the 13 readFlag calls in the Parcel constructor. A new flag
        // goes into both at the same place, or every later value is read into the wrong field.
        for (flag in listOf(ugcEnabled, likeEnabled, commentEnabled, sponsoredCommentEnabled,
            sponsoredLikeEnabled, groupsEnabled, chatEnabled, translateEnabled, actionsEnabled,
            attachmentDownloadDisabled, favAppBar, displayMobileNumber, displayEmail)) {
            // For example, null writes 0; true writes 1 then 1; false writes 1 then 0.
            if (flag == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (flag) 1 else 0)
            }
        }
        // writeString accepts null, and readString in the constructor returns it as null.
        parcel.writeString(postSortingOrder)
        parcel.writeString(appearanceType)
        // The nested objects come last, each as a presence int and then its own fields, which the
        // constructor reads back with readInt and the type's CREATOR.
        writeNullable(parcel, groupPreferences, flags)
        writeNullable(parcel, spotTheme, flags)
    }

    /**
     * Nothing here holds file descriptors, so there are no special contents to report.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes 0 for a missing value, or 1 followed by the object's own parcel data, so the reader
     * knows whether to read the object at all.
     */
    private fun writeNullable(parcel: Parcel, value: Parcelable?, flags: Int) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, flags)
        }
    }

    /**
     * Because the companion object is named CREATOR, Kotlin emits it as the static CREATOR field
     * that Android's Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<SpotPreferences> {
        /**
         * Reads the presence int first and reads the value only when it is nonzero. For example,
         * ints 1 then 0 give false, while a lone 0 gives null and consumes a single int.
         */
        private fun readFlag(parcel: Parcel): Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0

        override fun createFromParcel(parcel: Parcel): SpotPreferences = SpotPreferences(parcel)

        /**
         * Each slot starts null, as the Parcelable contract for typed arrays expects.
         */
        override fun newArray(size: Int): Array<SpotPreferences?> = arrayOfNulls(size)
    }
}
