/*
 * Models a user record that Gson (via @SerializedName) and Jackson (ignoring unknown keys) build
 * from server data, that Android passes between components as a Parcelable, and that sorts by
 * display name. Identity rests on the id alone: equals and hashCode ignore every other field, so
 * two copies holding different data count as the same user in sets and maps. The image getters are
 * not pure reads: for the current user they sync the profile and thumbnail URLs with
 * PreferenceManager, either overwriting the backing field or storing it. writeToParcel and
 * Creator.createFromParcel must keep exactly the same field order.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.core.parser.LocalField
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ObjectHelper
import java.util.Date
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
data class SpotUser(
        @SerializedName("_id")
        @LogField
        var id: String = "",
        @SerializedName("deleted")
        @LogField
        var deleted: Boolean = false,
        @SerializedName("modifiedAt")
        var modifiedAt: Date? = null,
        @SerializedName("createdAt")
        var createdAt: String = "",
        @SerializedName("lastActiveChannel")
        var lastActiveChannel: String = "",
        @SerializedName("name")
        var username: String = "",
        @SerializedName("firstName")
        var firstName: String = "",
        @SerializedName("lastName")
        var lastName: String = "",
        @SerializedName("androidToken")
        var androidToken: String = "",
        @SerializedName("email")
        var email: String = "",
        @SerializedName("postId")
        var postId: String = "",
        @SerializedName("commentId")
        var commentId: String = "",
        @SerializedName("profileImage")
        var _profileImg: String = "",
        @SerializedName("thumbNailImage")
        var _thumbnailImg: String = "",
        @SerializedName("web")
        var web: String = "",
        @SerializedName("status")
        var status: String = "",
        @SerializedName("mobileNumber")
        var mobileNumber: String = "",
        @SerializedName("spotId")
        var spotId: String = "",
        @SerializedName("failedReason")
        var failedReason: SCError? = null,
        @SerializedName("preferences")
        var userSpotPreferences: SpotPreferences? = null,
        @SerializedName("jobTitle")
        var jobTitle: String = "",
        @SerializedName("isCurrentMember")
        var isCurrentMember: Boolean = false,
        var isOrgAdmin: Boolean = false,
        @LocalField
        var isSelected: Boolean = false
) : Parcelable, Comparable<SpotUser> {

    //for the current user the locally saved thumbnail url wins; otherwise the server one is saved locally.
    val thumbNailImage: String
        get() {
            // When a thumbnail URL is stored, only a case-insensitive id match takes it; any other
            // user keeps its server value untouched.
            if (PreferenceManager.getProfilePicServerThumbNailUrl().isNotEmpty()) {
                if (UserRepository.instance.currentUserId != null && id.equals(UserRepository.instance.currentUserId, ignoreCase = true)) {
                    _thumbnailImg = PreferenceManager.getProfilePicServerThumbNailUrl()
                }
            } else if (UserRepository.instance.currentUserId != null && id == UserRepository.instance.currentUserId) {
                // This branch compares ids exactly and stores the value even when it is empty,
                // unlike profileImage, which skips empty URLs.
                PreferenceManager.saveProfilePicServerThumbNailUrl(_thumbnailImg)
            }
            // Reading this property can change _thumbnailImg, so a later copy(), parcel or
            // equality-free comparison of fields sees the preference URL rather than the server
            // one.
            return _thumbnailImg
        }

    //for the current user the locally saved profile url wins; otherwise a non-empty server one is saved locally.
    val profileImage: String
        get() {
            // Same flow as thumbNailImage: a stored URL overrides the field only when the ids
            // match ignoring case.
            if (PreferenceManager.getProfilePicServerUrl().isNotEmpty()) {
                if (UserRepository.instance.currentUserId != null && id.equals(UserRepository.instance.currentUserId, ignoreCase = true)) {
                    _profileImg = PreferenceManager.getProfilePicServerUrl()
                }
            } else if (UserRepository.instance.currentUserId != null && id == UserRepository.instance.currentUserId
                    && _profileImg.isNotEmpty()) {
                PreferenceManager.saveProfilePicServerUrl(_profileImg)
            }
            return _profileImg
        }

    // Alias of username; compareTo sorts on it.
    val name: String
        get() {
            return username
        }

    override fun compareTo(other: SpotUser): Int {
        // Both names are lowercased with Locale.ENGLISH so order does not shift with the device
        // locale; e.g. "bob" sorts before "Carl" because "bob" < "carl", where a plain compare
        // would put "Carl" first. Users with equal names compare as 0 even when their ids differ,
        // so this ordering does not agree with equals.
        return this.name.lowercase(Locale.ENGLISH).compareTo(other.name.lowercase(Locale.ENGLISH))
    }

    override fun equals(other: Any?): Boolean {
        return if (other is SpotUser) {
            // Only the ids are compared; name, images and flags play no part.
            ObjectHelper.isExactlySame(this.id, other.id)
        } else super.equals(other)
    }

    // Every id hashes like the id string itself, matching equals; an empty id hashes to 0, as "" does.
    override fun hashCode(): Int {
        return if (ObjectHelper.isEmpty(id)) 0 else id.hashCode()
    }

    override fun describeContents(): Int {
        // 0 declares no file descriptors in the parcel.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(if (deleted) 1 else 0)
        // The Date goes through Java serialization, so null is written and read back as null.
        parcel.writeSerializable(modifiedAt)
        parcel.writeString(createdAt)
        parcel.writeString(lastActiveChannel)
        parcel.writeString(username)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(androidToken)
        parcel.writeString(email)
        parcel.writeString(postId)
        parcel.writeString(commentId)
        parcel.writeString(_profileImg)
        parcel.writeString(_thumbnailImg)
        parcel.writeString(web)
        parcel.writeString(status)
        parcel.writeString(mobileNumber)
        parcel.writeString(spotId)
        parcel.writeParcelable(failedReason, flags)
        // A 0/1 flag precedes the preferences so the reader knows whether to call
        // SpotPreferences.CREATOR; writing them inline stores no class name.
        if (userSpotPreferences == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            userSpotPreferences!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(jobTitle)
        // Booleans are written as 1 or 0 and read back as != 0.
        parcel.writeInt(if (isCurrentMember) 1 else 0)
        parcel.writeInt(if (isOrgAdmin) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpotUser> = Creator()
    }

    class Creator : Parcelable.Creator<SpotUser> {
        override fun createFromParcel(parcel: Parcel): SpotUser {
            // Arguments are read positionally in constructor order, which must match
            // writeToParcel; each readString()!! relies on the non-null String fields having been
            // written, and adding a field means inserting it at the same position in both methods.
            return SpotUser(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Date?,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(SpotUser::class.java.classLoader),
                    if (parcel.readInt() == 0) null else SpotPreferences.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SpotUser?> {
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }
}
