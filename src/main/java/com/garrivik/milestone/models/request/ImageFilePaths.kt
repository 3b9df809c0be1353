/*
 * Holds the upload state of one image file and carries it between Android components as a
 * Parcelable. The fields cover its URL, size strings, bucket names, signed and upload or delete
 * URLs, progress flags, state codes and an optional attachment. writeToParcel writes the fields in
 * declaration order, with booleans as 1/0 ints. The Parcel constructor reads them back in exactly
 * that order, so adding, removing or reordering a field means changing both sides together.
 */
package com.garrivik.milestone.models.request

import android.os.Parcel
import android.os.Parcelable
import com.garrivik.milestone.models.Attachment

data class ImageFilePaths(
    var url: String? = null,
    var isUploaded: Boolean = false,
    var height: String? = null,
    var attachment: Attachment? = null,
    var width: String? = null,
    var uploadFileType: String? = null,
    var signedUrl: String? = null,
    var fileNameBucket: String? = null,
    var thumbnailFileNameBucket: String? = null,
    var isTrimCompleted: Boolean = false,
    var isCompressSuccess: Boolean = false,
    var uploadUrl: String? = null,
    var deleteUrl:String?=null,
    var uploadKey: String? = null,
    var isDeleted: Boolean = false,
    var serverResponseData: String? = null,
    var fileState: Int = 0,
    var thumbnailFileState: Int = 0,
    var thumbnailSignedUrl: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        // a 0/1 marker precedes the optional attachment
        if (parcel.readInt() == 0) null else Attachment.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(if (isUploaded) 1 else 0)
        parcel.writeString(height)
        // The property is copied into a local because a mutable property cannot be smart-cast
        // after the null check.
        val attachment = this.attachment
        if (attachment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The attachment writes its own fields inline, so its reader must consume exactly
            // those before width is read next.
            attachment.writeToParcel(parcel, flags)
        }
        parcel.writeString(width)
        parcel.writeString(uploadFileType)
        parcel.writeString(signedUrl)
        parcel.writeString(fileNameBucket)
        parcel.writeString(thumbnailFileNameBucket)
        parcel.writeInt(if (isTrimCompleted) 1 else 0)
        parcel.writeInt(if (isCompressSuccess) 1 else 0)
        parcel.writeString(uploadUrl)
        parcel.writeString(deleteUrl)
        parcel.writeString(uploadKey)
        parcel.writeInt(if (isDeleted) 1 else 0)
        parcel.writeString(serverResponseData)
        // Both state codes are written as raw ints with no range check.
        parcel.writeInt(fileState)
        parcel.writeInt(thumbnailFileState)
        parcel.writeString(thumbnailSignedUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Android's Parcelable framework looks
     * up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ImageFilePaths> {
        override fun createFromParcel(parcel: Parcel): ImageFilePaths {
            return ImageFilePaths(parcel)
        }

        /**
         * Slots start null for the framework to fill.
         */
        override fun newArray(size: Int): Array<ImageFilePaths?> {
            return arrayOfNulls(size)
        }
    }


}
