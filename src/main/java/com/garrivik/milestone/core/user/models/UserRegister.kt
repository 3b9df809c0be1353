/*
 * Describes a user's registration record: identity, approval and verification flags, channel,
 * status, an optional nested UserCreate and contact fields. Gson maps the _id, _channel and _user
 * keys onto id, channel and user, and Jackson skips unknown keys. The parcel layout writes
 * booleans as 0/1 ints and places the nested user behind a presence int. The private constructor
 * reads fields back in exactly that order.
 */
package com.garrivik.milestone.core.user.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import org.bson.types.ObjectId

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserRegister(
    @SerializedName("_id")
    var id: String = ObjectId().toString(),

    var isRegistered: Boolean = false,
    var isApproved: Boolean = false,
    var isVerified: Boolean = false,

    @SerializedName("_channel")
    var channel: String = "",
    var userStatus: String = "",

    @SerializedName("_user")
    var user: UserCreate? = null,

    var email: String = "",
    var firstName: String = "",
    var token: String = "",
    var lastname: String = "",
    var mobileNo: String = ""
) :
    Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(if (isRegistered) 1 else 0)
        parcel.writeInt(if (isApproved) 1 else 0)
        parcel.writeInt(if (isVerified) 1 else 0)
        parcel.writeString(channel)
        parcel.writeString(userStatus)
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(token)
        parcel.writeString(lastname)
        parcel.writeString(mobileNo)
    }

    /**
     * Delegating to the primary constructor first generates a throwaway ObjectId, which the
     * parceled id then overwrites.
     */
    private constructor(parcel: Parcel) : this() {
        // The !! reads rely on writeToParcel having written a string for each of these non-null
        // String fields.
        id = parcel.readString()!!
        isRegistered = parcel.readInt() != 0
        isApproved = parcel.readInt() != 0
        isVerified = parcel.readInt() != 0
        channel = parcel.readString()!!
        userStatus = parcel.readString()!!
        user = if (parcel.readInt() == 0) null else UserCreate.CREATOR.createFromParcel(parcel)
        email = parcel.readString()!!
        firstName = parcel.readString()!!
        token = parcel.readString()!!
        lastname = parcel.readString()!!
        mobileNo = parcel.readString()!!
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserRegister> = object : Parcelable.Creator<UserRegister> {
            override fun createFromParcel(parcel: Parcel): UserRegister = UserRegister(parcel)
            override fun newArray(size: Int): Array<UserRegister?> = arrayOfNulls(size)
        }
    }
}
