/*
 * Carries a file-upload result (success flag, optional error, optional attachment) that Gson fills
 * from JSON and that can cross Android Parcels. writeToParcel and Creator.createFromParcel must
 * handle the same fields in the same order: success as an int, error as a parcelable, then a
 * presence int followed by the attachment's own fields.
 */
package com.garrivik.milestone.models.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.SCError

data class FileUploadResponseModel(@SerializedName("success")
                                   @LogField
                                   var success: Boolean = false,
                                   @SerializedName("error")
                                   @LogField
                                   var error: SCError?,
                                   @SerializedName("result")
                                   @LogField
                                   var attachment: Attachment?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeParcelable(error, flags)
        // A 0/1 marker comes before the attachment so the reader can tell a null attachment from
        // one whose fields follow.
        if (attachment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            attachment?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FileUploadResponseModel> {
        override fun createFromParcel(parcel: Parcel): FileUploadResponseModel {
            // Kotlin evaluates these arguments left to right, which matches the write order; a
            // marker of 0 yields a null attachment and no further reads.
            return FileUploadResponseModel(
                    parcel.readInt() != 0,
                    parcel.readParcelable(FileUploadResponseModel::class.java.classLoader),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        Attachment.CREATOR.createFromParcel(parcel)
                    })
        }

        override fun newArray(size: Int): Array<FileUploadResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileUploadResponseModel> = Creator()
    }
}
