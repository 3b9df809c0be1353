/*
 * Describes one poll answer with its id, text and vote count from Gson, plus an isSelected flag
 * with no serialized name. All four fields, isSelected included, survive a Parcel round trip,
 * written and read in the same order.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PollAnswerOption() : Parcelable {
    @SerializedName("_id")
    var id: String = ""
    @SerializedName("text")
    var text : String = ""
    @SerializedName("count")
    var count : Int = 0
    var isSelected: Boolean = false

    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        text = parcel.readString() ?: ""
        count = parcel.readInt()
        // Any nonzero byte reads as selected; writeToParcel only writes 1 or 0.
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(text)
        parcel.writeInt(count)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PollAnswerOption> {
        override fun createFromParcel(parcel: Parcel): PollAnswerOption = PollAnswerOption(parcel)
        override fun newArray(size: Int): Array<PollAnswerOption?> = arrayOfNulls(size)
    }
}
