/*
 * Models a record that arrives as JSON (through Gson and Jackson annotations) and is passed
 * between Android components as a Parcelable. The secondary constructor rebuilds an instance by
 * reading the Parcel in exactly the order that writeToParcel writes it, so the two must always
 * change together. Nullable nested objects and the nullable concrete flag are preceded by a 1/0
 * presence marker. compareTo orders spots by user count, highest first, then by name ignoring
 * case, and the CREATOR companion hands Parcels to the secondary constructor.
 */
package com.garrivik.milestone.core.spot.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.models.SpotPreferences
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.SCPermissions
import java.util.Date
import java.util.Locale

/**
 * Jackson skips JSON properties with no matching field instead of failing, and the defaults on
 * every parameter let Kotlin generate a no-argument constructor for deserializers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Spot(
    @SerializedName("_id")
    @LogField
    var id: String = "",
    var name: String = "",
    var weight: Int = 0,
    var deleted: Boolean = false,
    var domains: MutableList<String> = mutableListOf(),
    var security: String = "",
    var image: String = "",
    var logo: String = "",
    var registration: String = "",
    var approval: String = "",
    var member: Boolean = false,
    var wifiRequired: Boolean = false,
    var registered: Boolean = false,
    @LogField
    var approved: Boolean = false,
    @LogField
    var verified: Boolean = false,
    var blocked: Boolean = false,
    var users: Long = 0L,
    var groups: Int = 0,
    var category: String = "",
    var points: Long = 0L,
    var modifiedAt: Date? = null,
    var createdAt: Date? = null,
    @SerializedName("c_apps")
    var cApps: List<WebAppInfo>? = listOf(),
    var preferences: SpotPreferences? = null,
    var userStatus: String? = "",
    @SerializedName(value = "remote_access")
    var remoteAccess: Boolean = false,
    var isGroupESpot: Boolean = false,
    @SerializedName("number_of_bots")
    var numberOfBots: Int = 0,
    var userEmail: String = "",
    var userMobile: String = "",
    var customFieldDetails: List<CustomFieldDetails> = listOf(),
    @SerializedName("_owner")
    var owner: String = "",
    var tokens: Tokens? = null,
    var permissions: SCPermissions? = null,
    var unreadAlertsCount: Int = 0,
    var config: Config? = null,
    @SerializedName("_user")
    var user: SpotUser? = null,
    var tenantDomain: String = "",
    var hardwareACL: MutableList<String> = mutableListOf(),
    var concrete: Boolean? = false,
    var apps: MutableList<String> = mutableListOf(),
    var parentProduct: String? = "",

    ) : Parcelable, Comparable<Spot> {

    // Each read must match the type and position of the matching write in writeToParcel, or every
    // later field is read from the wrong bytes. Booleans travel as ints where any nonzero value
    // means true. Null strings become empty through orEmpty, except userStatus and parentProduct,
    // which keep null.
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.createStringArrayList() ?: mutableListOf(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readLong(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readInt().let {
            // A marker of 1 means a size and that many WebAppInfo entries follow; for example 1,
            // 2, A, B yields a two-item list. Any other marker yields null and consumes nothing
            // more.
            if (it == 1) {
                mutableListOf<WebAppInfo>().apply {
                    val size = parcel.readInt()
                    repeat(size) {
                        add(WebAppInfo.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
        },
        parcel.readInt().let {
            if (it == 1) {
                SpotPreferences.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
        },
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readInt().let {
            // Unlike cApps, this list has no presence marker, only a count, so a count of 0 gives
            // an empty list rather than null.
            mutableListOf<CustomFieldDetails>().apply {
                repeat(it) {
                    add(CustomFieldDetails.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readString().orEmpty(),
        parcel.readParcelable<Tokens>(Spot::class.java.classLoader),
        parcel.readInt().let {
            if (it == 1 ) {
                SCPermissions.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
        },
        parcel.readInt(),
        parcel.readParcelable<Config>(Spot::class.java.classLoader),
        parcel.readInt().let {
            if (it == 1 ) {
                SpotUser.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
        },
        parcel.readString().orEmpty(),
        parcel.createStringArrayList() ?: mutableListOf(),
        parcel.readInt().let {
            // concrete is three-state: marker 1 then 0 gives false, marker 1 then 1 gives true,
            // marker 0 alone gives null.
            if (it == 1 ) {
                parcel.readInt() != 0
            } else {
                null
            }
        },
        parcel.createStringArrayList() ?: mutableListOf(),
        parcel.readString()
    )

    // Writes fields in the same order the Parcel constructor reads them; adding a property means
    // adding it at the same position in both places.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(weight)
        parcel.writeInt(if (deleted) 1 else 0)
        parcel.writeStringList(domains)
        parcel.writeString(security)
        parcel.writeString(image)
        parcel.writeString(logo)
        parcel.writeString(registration)
        parcel.writeString(approval)
        parcel.writeInt(if (member) 1 else 0)
        parcel.writeInt(if (wifiRequired) 1 else 0)
        parcel.writeInt(if (registered) 1 else 0)
        parcel.writeInt(if (approved) 1 else 0)
        parcel.writeInt(if (verified) 1 else 0)
        parcel.writeInt(if (blocked) 1 else 0)
        parcel.writeLong(users)
        parcel.writeInt(groups)
        parcel.writeString(category)
        parcel.writeLong(points)
        parcel.writeSerializable(modifiedAt)
        parcel.writeSerializable(createdAt)

        // A 1 marker, the size, then each item is written for a non-null list; a null list writes
        // only 0. This matches the reader, which treats anything but 1 as null.
        cApps.also {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for (index in it.indices) {
                    it[index].writeToParcel(parcel, flags)
                }
            } else {
                parcel.writeInt(0)
            }
        }

        preferences.also {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } else {
                parcel.writeInt(0)
            }
        }

        parcel.writeString(userStatus)
        parcel.writeInt(if (remoteAccess) 1 else 0)
        parcel.writeInt(if (isGroupESpot) 1 else 0)
        parcel.writeInt(numberOfBots)
        parcel.writeString(userEmail)
        parcel.writeString(userMobile)
        // The count is written even when the list is empty, because the reader always consumes it.
        parcel.writeInt(customFieldDetails.size)
        for(customField in customFieldDetails) {
            customField.writeToParcel(parcel, flags)
        }
        parcel.writeString(owner)
        // tokens and config go through writeParcelable, which records null itself, so these fields
        // need no separate marker.
        parcel.writeParcelable(tokens, flags)

        permissions.also {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } else {
                parcel.writeInt(0)
            }
        }

        parcel.writeInt(unreadAlertsCount)
        parcel.writeParcelable(config, flags)

        user.also {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } else {
                parcel.writeInt(0)
            }
        }

        parcel.writeString(tenantDomain)
        parcel.writeStringList(hardwareACL)
        // Two ints are written for a non-null value (marker then value), one for null.
        concrete.also {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeStringList(apps)
        parcel.writeString(parentProduct)

    }

    // Returns 0 because no field is flagged as carrying special content such as a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Spots with more users sort first: for this.users = 10 and other.users = 5, 5.compareTo(10)
    // is negative, so this comes before other. Equal user counts fall back to the lowercase names
    // compared under Locale.ROOT, so "beta" and "Beta" compare as equal and the result does not
    // depend on the device locale.
    override fun compareTo(other: Spot): Int =
        if (other.users != this.users) {
            other.users.compareTo(this@Spot.users)
        } else {
            this.name.lowercase(Locale.ROOT).compareTo(other.name.lowercase(Locale.ROOT))
        }

    // Android looks up a static field named CREATOR to rebuild Parcelables. Naming the companion
    // CREATOR provides it, and newArray returns an array of nulls for the framework to fill.
    companion object CREATOR : Parcelable.Creator<Spot> {
        override fun createFromParcel(parcel: Parcel): Spot {
            return Spot(parcel)
        }

        override fun newArray(size: Int): Array<Spot?> {
            return arrayOfNulls(size)
        }
    }
}
