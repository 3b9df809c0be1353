/*
 * Holds a user profile read from JSON, using the Gson field names shown and with Jackson skipping
 * unknown keys, and passes it between Android components as a Parcel. The secondary constructor
 * reads the fields in the same order that writeToParcel writes them. CREATOR sends every Parcel
 * read through that constructor, so the read and write sequences must change together.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.models.CustomUserDetails
import kotlinx.parcelize.parcelableCreator

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserProfileModel(
        @SerializedName("_id")
        @LogField
        var id: String = "",
        var profileImage: String? = null,
        var thumbNailImage: String? = null,
        var name: String? = null,
        var firstName: String? = "",
        var lastName: String? = "",
        var email: String? = null,
        var mobileNumber: String? = null,
        var online: Online? = null,
        var status: String? = null,
        var externalUID: String? = null,
        //This is custom profile fields
        @SerializedName("customUserdetails")
        var customFieldData: List<CustomUserDetails>? = null
) : Parcelable {

    /**
     * Returns only the name field and never builds a name from firstName and lastName.
     */
    fun getUserName(): String? {
        return name
    }

    /**
     * The id read uses !!, so a parcel whose first string is null throws a NullPointerException
     * here. Each list item is rebuilt with the Parcelable creator of CustomUserDetails.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(UserProfileModel::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            // A leading 0 marks a null list, otherwise the size and the items follow
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcelableCreator<CustomUserDetails>().createFromParcel(parcel) }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(profileImage)
        parcel.writeString(thumbNailImage)
        parcel.writeString(name)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(mobileNumber)
        // writeParcelable also records the class of online, which lets readParcelable in the
        // constructor rebuild it using this class loader.
        parcel.writeParcelable(online, flags)
        parcel.writeString(status)
        parcel.writeString(externalUID)
        // For two custom fields the stream is 1, then 2, then each item's own fields; for a null
        // list it is a single 0.
        if (customFieldData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(customFieldData!!.size)
            customFieldData!!.iterator().forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserProfileModel> {
            override fun createFromParcel(parcel: Parcel): UserProfileModel {
                return UserProfileModel(parcel)
            }

            override fun newArray(size: Int): Array<UserProfileModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
