/*
 * Holds eleven permission flags, each with false as its constructor default, read from JSON by
 * Gson. Every flag except canPinPosts takes its JSON key from its property name; canPinPosts maps
 * a dotted key. The flags are parcelled as eleven ints, one per flag, in declaration order.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SCPermissions(
    var canPostContent: Boolean = false,
    var manipGroupFromApp: Boolean = false,
    var canMakeAdmin: Boolean = false,
    var canRemoveMember: Boolean = false,
    var canAddMember: Boolean = false,
    var canViewMembers: Boolean = false,
    var canDelete: Boolean = false,
    var canUpdate: Boolean = false,
    var isAdmin: Boolean = false,
    var canScanQRCode: Boolean = false,

    @SerializedName(value = "CONTENT.POSTS.PIN")
    var canPinPosts: Boolean = false
) : Parcelable {
    /**
     * The reads are positional: the n-th int fills the n-th constructor parameter, so this order
     * must match writeToParcel's order. Any nonzero int reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    /**
     * Each Boolean becomes 1 or 0. Adding, removing or reordering a flag means changing this list
     * and the constructor together; for example, isAdmin is the ninth int in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (canPostContent) 1 else 0)
        parcel.writeInt(if (manipGroupFromApp) 1 else 0)
        parcel.writeInt(if (canMakeAdmin) 1 else 0)
        parcel.writeInt(if (canRemoveMember) 1 else 0)
        parcel.writeInt(if (canAddMember) 1 else 0)
        parcel.writeInt(if (canViewMembers) 1 else 0)
        parcel.writeInt(if (canDelete) 1 else 0)
        parcel.writeInt(if (canUpdate) 1 else 0)
        parcel.writeInt(if (isAdmin) 1 else 0)
        parcel.writeInt(if (canScanQRCode) 1 else 0)
        parcel.writeInt(if (canPinPosts) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SCPermissions> {
        override fun createFromParcel(parcel: Parcel): SCPermissions {
            return SCPermissions(parcel)
        }

        override fun newArray(size: Int): Array<SCPermissions?> {
            return arrayOfNulls(size)
        }
    }
}
