/*
 * Holds a record that Gson maps from JSON keys such as _id, _post, _channel and _user, and that
 * can be carried through an Android Parcel. The four id strings default to empty, while the nested
 * SpotUser and the two Dates are optional; text is marked LocalField. writeToParcel writes the
 * strings, then a 0/1 flag and the SpotUser, then both Dates via Java serialization, then text.
 * The constructor reads them back in that same order.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.parser.LocalField
import java.util.Date

data class LikesData(
    @SerializedName("_id")
    var id: String = "",
    @SerializedName("_post")
    var postId: String = "",
    @SerializedName("_channel")
    var spotId: String = "",
    @SerializedName("user")
    var userId: String = "",
    @SerializedName("_user")
    var spotUser: SpotUser? = null,
    @SerializedName("createdAt")
    var createdAt: Date? = null,
    @SerializedName("modifiedAt")
    var modifiedAt: Date? = null,
    @field:LocalField
    var text: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else SpotUser.CREATOR.createFromParcel(parcel) },
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readString()
    ) {
    }

    override fun toString(): String {
        // The output lists the ids, spotUser and the dates; userId and text are left out.
        return "LikesData { _id='$id', _post='$postId', _channel='$spotId', _user=$spotUser, modifiedAt=$modifiedAt, createdAt=$createdAt, user='$spotUser'}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(postId)
        writeString(spotId)
        writeString(userId)
        // This presence flag pairs with the readInt check in the constructor that decides whether
        // SpotUser data follows.
        if (spotUser == null) writeInt(0)
        else {
            writeInt(1)
            spotUser?.writeToParcel(parcel, flags)
        }
        writeSerializable(createdAt)
        writeSerializable(modifiedAt)
        writeString(text)
    }


    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LikesData> {
        override fun createFromParcel(parcel: Parcel): LikesData = LikesData(parcel)
        override fun newArray(size: Int): Array<LikesData?> = arrayOfNulls(size)
    }

}
