/*
 * Models a poll as Gson reads it: id, type, answer options, active and participation flags, an
 * optional end date and the user's answers. The no-argument constructor supplies defaults, while
 * the Parcel constructor reads fields in exactly the order writeToParcel writes them, so both must
 * change together. Nullable flags are flattened to one byte each, so a null flag comes back as
 * false.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

class Poll() : Parcelable {

    @SerializedName("_id")
    var id : String = ""
    @SerializedName("type")
    var pollType : String = ""
    @SerializedName("answerOptions")
    var answerOptions: MutableList<PollAnswerOption>? = mutableListOf()
    @SerializedName("isActive")
    var isActive : Boolean? = false
    @SerializedName("participated")
    var participated : Boolean? = false
    @SerializedName("endDate")
    var endDate : Date? = null
    @SerializedName("_userPollAnswer")
    var userPollAnswers : MutableList<String>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        // An absent end date is stored as -1, so a Date exactly -1 ms from the epoch would also
        // come back as null.
        endDate = parcel.readLong().let {
            if (it == -1L) null
            else Date(it)
        }
        pollType = parcel.readString() ?: ""
        // createTypedArrayList returns null when writeTypedList got a null list, so a null
        // answerOptions stays null after the round trip.
        answerOptions = parcel.createTypedArrayList(PollAnswerOption.CREATOR)
        isActive = parcel.readByte() != 0.toByte()
        participated = parcel.readByte() != 0.toByte()
        userPollAnswers = parcel.createStringArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(endDate?.time ?: -1)
        parcel.writeString(pollType)
        parcel.writeTypedList(answerOptions)
        parcel.writeByte(if (isActive == true) 1 else 0)
        parcel.writeByte(if (participated == true) 1 else 0)
        parcel.writeStringList(userPollAnswers)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Poll> {
        override fun createFromParcel(parcel: Parcel): Poll = Poll(parcel)
        override fun newArray(size: Int): Array<Poll?> = arrayOfNulls(size)
    }
    /**
     * pollType itself stays a raw String and is not checked against these values.
     */
    enum class PollType(val type: String) {
        SINGLE_CHOICE("SINGLE_CHOICE"),
        MULTIPLE_CHOICE("MULTIPLE_CHOICE")
    }
}
