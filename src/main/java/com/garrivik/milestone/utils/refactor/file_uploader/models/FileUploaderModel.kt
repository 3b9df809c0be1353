/*
 * Holds one queued upload: its id, creation time, type code, the request as a string, and the
 * image paths and attachments that go with it. Parcelable support writes these values in a fixed
 * order, and the CREATOR reads them back in exactly that order. Each nullable list is written as a
 * 0/1 presence flag, then its size, then its elements.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models

import android.os.Parcel
import android.os.Parcelable
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.request.ImageFilePaths

data class FileUploaderModel(

        var uniqueId: String,

        var requestCreatedTime: Long = 0,

        var imageFilePathsList: List<ImageFilePaths>? = null,

        var fileUploadType: Int = 0,

        var request: String? = null,

        var attachmentList: List<Attachment>? = null

): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(uniqueId)
            writeLong(requestCreatedTime)
            // Writing 0 means null. Writing 1 is followed by the size and then each element, so
            // two image paths produce 1, 2, then the two entries.
            if (imageFilePathsList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(imageFilePathsList!!.size)
                imageFilePathsList!!.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
            // These two writes must stay between the two lists, because createFromParcel reads
            // fileUploadType and request at this same point.
            writeInt(fileUploadType)
            writeString(request)
            if(attachmentList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(attachmentList!!.size)
                attachmentList!!.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FileUploaderModel> {
            override fun createFromParcel(parcel: Parcel): FileUploaderModel {
                return with(parcel) {
                    // The !! holds because uniqueId is a non-null String, so writeToParcel always
                    // writes a non-null value here.
                    val uniqueId = readString()!!
                    val requestCreatedTime = readLong()
                    val isImageFileListNotNull = readInt()

                    // A flag of 0 gives null rather than an empty list, so a null list stays null
                    // after the round trip.
                    val imageFileList = if(isImageFileListNotNull == 0){
                        null
                    }else{
                        val imageFileListSize = readInt()
                        (ArrayList<ImageFilePaths>(imageFileListSize).apply {
                            // Each element's CREATOR consumes exactly the fields its own
                            // writeToParcel wrote. That keeps the parcel aligned for the next
                            // read.
                            this@with?.let { parcel ->
                                for(i in 0 until imageFileListSize){
                                    add(ImageFilePaths.CREATOR.createFromParcel(parcel))
                                }
                            }
                        })
                    }
                    val fileUploadType = readInt()
                    val request = readString()

                    val isAttachmentListNotNull = readInt()
                    val attachmentList = if(isAttachmentListNotNull == 0){
                        null
                    }else{
                        val attachmentListSize = readInt()
                        (ArrayList<Attachment>(attachmentListSize).apply {
                            this@with?.let { parcel ->
                                for(i in 0 until attachmentListSize){
                                    add(Attachment.CREATOR.createFromParcel(parcel))
                                }
                            }
                        })
                    }
                    // The arguments are passed in the constructor's declared order, which differs
                    // from neither the write order nor the read order.
                    FileUploaderModel(uniqueId, requestCreatedTime, imageFileList, fileUploadType, request, attachmentList)
                }
            }

            override fun newArray(size : Int): Array<FileUploaderModel?> {
                return arrayOfNulls(size)
            }

        }
    }
}
