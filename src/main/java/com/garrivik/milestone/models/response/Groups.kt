/*
 * A group record that is parsed from JSON through Gson field names, passed between Android
 * components as a Parcelable, and sorted by recent activity. The parcel constructor must read
 * fields in exactly the order that writeToParcel writes them. Each nullable nested object is
 * preceded by a 1/0 presence flag. Equality and hashing are defined on the class itself rather
 * than left to the data class.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.models.RecentPost
import com.garrivik.milestone.models.SpotGroupPreferences
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
data class Groups(
    @SerializedName(value = "_id")
    @LogField
    var id: String = "",
    @LogField
    var modifiedAt: Date? = null,
    var createdAt: Date? = null,
    var lastAccessedAt: Date? = null,
    @SerializedName(value = "deleted")
    var isDeleted: Boolean = false,
    @SerializedName(value = "notify")
    var isNotify: Boolean = true,
    @SerializedName(value = "navigationApps")
    var navigationApps: NavigationApps? = null,
    var joinedAt: Date? = null,
    @SerializedName(value = "_apps")
    var apps: List<String>?,
    @LogField
    var name: String = "",
    var image: String = "",
    var description: String = "",
    @SerializedName(value = "_channel")
    var channel: String = "",
    @SerializedName(value = "_owner")
    var owner: String? = "",
    var security: String = "",
    @SerializedName(value = "isMember")
    var isMember: Boolean = false,
    @SerializedName(value = "defaultGroup")
    var isDefaultGroup: Boolean = false,
    var status: String? = "",
    var unreadCount: Int = 0,
    var recentPost: RecentPost? = null,
    var recentActivityText: String? = null,
    var icon: String = "",
    @SerializedName("preferences")
    var preferences: SpotGroupPreferences? = null,
    @SerializedName("permissions")
    var sCPermissions: SCPermissions? = null,
    var isChatGroup: Boolean = false,
    var isTaskGroup: Boolean = false
) : Parcelable, Comparable<Groups> {

    /**
     * Builds a group from only an id, passing the other values by position; isChatGroup and
     * isTaskGroup keep their defaults. Unlike the primary default, recentActivityText is set to ""
     * here, not null.
     */
    constructor(id: String) : this(
        id, null, null, null,
        false, true, null,
        null, null, "",
        "", "", "",
        "", "", false,
        false, "", 0,
        null, "", "",
        null, null
    )

    // Orders by the later of the recent post's modification date and the join date, newest first.
    override fun compareTo(other: Groups): Int {
        // A group with no join date sorts after one that has it; two groups that both lack it
        // compare as equal.
        if (other.joinedAt == null) {
            return if (joinedAt == null) 0 else -1
        }
        if (joinedAt == null) {
            return 1
        }
        // The group's own key is the post's modification date when it is at or after joinedAt, and
        // joinedAt otherwise. For example, post 5000 ms and joined 3000 ms gives max 5000, which
        // matches the post time, so the post date is used. Post 2000 and joined 3000 gives max
        // 3000, which does not match, so joinedAt is used. On a tie, the post date is chosen.
        val compareDate = let {
            if (recentPost?.modifiedAt == null) {
                joinedAt
            } else {
                when (recentPost?.modifiedAt?.time ?: 0L) {
                    Math.max(recentPost?.modifiedAt?.time ?: 0L, joinedAt?.time ?: 0L) -> {
                        recentPost!!.modifiedAt
                    }
                    else -> {
                        joinedAt
                    }
                }
            }
        }
        // The other group gets the same key; by this point its joinedAt is known to be non-null.
        val compareOther = other.let {
            if (other.recentPost?.modifiedAt == null) {
                other.joinedAt
            } else {
                when (other.recentPost!!.modifiedAt?.time ?: 0L) {
                    Math.max(other.recentPost!!.modifiedAt?.time ?: 0L, other.joinedAt?.time ?: 0L) -> {
                        other.recentPost!!.modifiedAt
                    }
                    else -> {
                        other.joinedAt
                    }
                }
            }
        }
        // Negating the comparison puts the later key first, so the list reads newest first.
        return -compareDate!!.compareTo(compareOther)
    }

    /**
     * Two groups are equal when their generated data-class strings match, which in effect compares
     * every property. Any other object matches only if its toString text is identical.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null) {
            return this.toString() == other.toString()
        }
        // With a null argument, Object.equals returns false.
        return super.equals(null)
    }

    /**
     * Hashes only the id. This stays consistent with equals, because groups whose full strings
     * match also share an id.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Reads back in writeToParcel order. A 0 flag before a nested object means null, and each int
     * stores a boolean as nonzero for true. The readString()!! calls match fields that are written
     * from non-null Strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else NavigationApps.CREATOR.createFromParcel(
            parcel
        ),
        parcel.readSerializable() as Date?,
        parcel.createStringArrayList(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else RecentPost.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else SpotGroupPreferences.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) SCPermissions.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    /**
     * Gives null when navigationApps is absent.
     */
    fun getFolderApp(): MicroApp? {
        return navigationApps?.folder
    }

    fun getAttachmentsApp(): MicroApp? {
        return navigationApps?.attachments
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Groups> = object : Parcelable.Creator<Groups> {
            override fun createFromParcel(parcel: Parcel): Groups {
                return Groups(parcel)
            }

            // Returns an array of nulls that the caller fills.
            override fun newArray(size: Int): Array<Groups?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this order or to the field types must be mirrored in the Parcel constructor,
     * or later fields will be read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeSerializable(modifiedAt)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(lastAccessedAt)
        parcel.writeInt(if (isDeleted) 1 else 0)
        parcel.writeInt(if (isNotify) 1 else 0)
        // A 0/1 presence marker precedes each nullable nested object, so the reader knows whether
        // to call that type's CREATOR.
        if (navigationApps == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            navigationApps?.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(joinedAt)
        // Lists are written as string lists and read back with createStringArrayList.
        parcel.writeStringList(apps)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(description)
        parcel.writeString(channel)
        parcel.writeString(owner)
        parcel.writeString(security)
        parcel.writeInt(if (isMember) 1 else 0)
        parcel.writeInt(if (isDefaultGroup) 1 else 0)
        parcel.writeString(status)
        parcel.writeInt(unreadCount)
        if (recentPost == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            recentPost?.writeToParcel(
                parcel,
                flags
            )
        }
        parcel.writeString(recentActivityText)
        parcel.writeString(icon)

        if (preferences == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            preferences?.writeToParcel(
                parcel,
                flags
            )
        }
        if (sCPermissions == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            sCPermissions?.writeToParcel(
                parcel,
                flags
            )
        }
        parcel.writeInt(if (isChatGroup) 1 else 0)
        parcel.writeInt(if (isTaskGroup) 1 else 0)
    }
}
