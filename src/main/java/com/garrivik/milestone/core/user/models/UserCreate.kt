/*
 * A user record that Gson and Jackson fill from JSON and that Android components pass to each
 * other as a Parcelable. Whenever the constructor runs, the init block replaces chatNotifications
 * and isAnalyticsEnabled with values read from PreferenceManager. This includes the constructor
 * call inside createFromParcel. writeToParcel and Creator.createFromParcel form one wire format:
 * the same field order, booleans as ints, and a 0/1 marker before each of the two nullable nested
 * values. CREATOR in the companion exposes the hand-written Creator to the Android framework.
 */
package com.garrivik.milestone.core.user.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.models.ChatNotifications
import com.garrivik.milestone.models.CustomUserDetails
import com.garrivik.milestone.prefs.PreferenceManager
import kotlinx.parcelize.parcelableCreator

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserCreate(
    @SerializedName("_id") @LogField var id: String = "",
    var profileImage: String? = null,
    var thumbNailImage: String? = null,
    var chatNotifications: ChatNotifications? = ChatNotifications(),
    var androidToken: String? = null,
    var name: String? = null,
    var email: String? = null,
    var lastActiveChannel: String? = null,

    var isAnalyticsEnabled: Boolean = false,
    var firstName: String? = "",
    var lastName: String? = "",
    var mobileNumber: String? = null,
    @SerializedName("user_agent") var userAgent: UserAgent? = null,
    @LogField var isPasswordSet: Boolean = false,
    @LogField var isUsernameSet: Boolean = false,
    @LogField var isPinSet: Boolean = false,

    @LogField var isUserVerified: Boolean = false,
    var username: String? = null,
    @SerializedName("customUserdetails") var customUserDetailsList: List<CustomUserDetails>? = null,

    var tenantDomain: String? = null,
    var language: String? = null,
    var isAutoTranslate: Boolean = false,
    var isExternalUser: Boolean = false,
    var externalUID: String? = null,

) : Parcelable {

    /**
     * Because createFromParcel builds the object through this constructor, the analytics flag and
     * notifications read from a parcel are still consumed in order but then discarded.
     */
    init {
        // Notification and analytics settings always come from the stored preferences
        val notifications = ChatNotifications()
        notifications.isGroup = PreferenceManager.isGroupChecked()
        notifications.isOneOne = PreferenceManager.isOneOnOneChecked()
        isAnalyticsEnabled = PreferenceManager.isAnalyticsEnabled()
        chatNotifications = notifications
    }

    /**
     * Zero tells the framework the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(profileImage)
        parcel.writeString(thumbNailImage)
        // writeParcelable records the concrete class along with the data, and readParcelable uses
        // that record with this class's loader to rebuild it.
        parcel.writeParcelable(chatNotifications, flags)
        parcel.writeString(androidToken)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(lastActiveChannel)
        // The reader treats any nonzero int as true, so only 1 and 0 are ever written.
        parcel.writeInt(if (isAnalyticsEnabled) 1 else 0)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(mobileNumber)
        // A leading 0 means null. A 1 is followed by UserAgent's own fields, and the reader checks
        // the same marker before calling UserAgent.CREATOR.
        if (userAgent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userAgent?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isPasswordSet) 1 else 0)
        parcel.writeInt(if (isUsernameSet) 1 else 0)
        parcel.writeInt(if (isPinSet) 1 else 0)
        parcel.writeInt(if (isUserVerified) 1 else 0)
        parcel.writeString(username)
        if (customUserDetailsList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so the reader can size its list and loop. For
            // example, two entries are written as 1, 2, then two element records.
            parcel.writeInt(customUserDetailsList!!.size)
            customUserDetailsList!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(tenantDomain)
        parcel.writeString(language)
        parcel.writeInt(if (isAutoTranslate) 1 else 0)
        parcel.writeInt(if (isExternalUser) 1 else 0)
        parcel.writeString(externalUID)
    }

    class Creator : Parcelable.Creator<UserCreate> {
        override fun createFromParcel(parcel: Parcel): UserCreate {
            // The arguments are positional and must follow the write order exactly. Reading one
            // field out of place would misread every field after it.
            return UserCreate(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(UserCreate::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else UserAgent.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    val count = parcel.readInt()
                    ArrayList<CustomUserDetails>(count).apply {
                        repeat(count) {
                            // This reads each element with the parcelize-generated creator, which
                            // mirrors the per-element writeToParcel call on the writing side.
                            this.add(parcelableCreator<CustomUserDetails>().createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserCreate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserCreate> = Creator()
    }
}
