/*
 * Pairs two optional MicroApp entries whose JSON keys are set by Gson's serialized names, and
 * parcels them by hand. Each entry is written as a presence int, followed by the MicroApp's own
 * fields only when it is present. The constructor reads them back in the same order.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NavigationApps(
        @SerializedName("folder") var folder: MicroApp?,
        @SerializedName("attachments") var attachments:MicroApp?
) : Parcelable {
    // Each entry is preceded by a presence flag, matching writeToParcel
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else MicroApp.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else MicroApp.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing 0 and skipping the fields for null keeps the reader in step, since it calls
        // createFromParcel only after reading a nonzero flag.
        if (folder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            folder?.writeToParcel(parcel, flags)
        }

        // Example: a null folder and a set attachments writes 0, then 1, then attachments' three
        // strings.
        if (attachments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            attachments?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavigationApps> {
        override fun createFromParcel(parcel: Parcel): NavigationApps {
            return NavigationApps(parcel)
        }

        override fun newArray(size: Int): Array<NavigationApps?> {
            return arrayOfNulls(size)
        }
    }

}
