/*
 * Holds one message attachment (a file, contact or location) and moves it between Gson JSON,
 * Android Parcels and the UI. Properties with a SerializedName map to JSON keys, and the rest are
 * annotated for local use or logging. writeToParcel and Creator.createFromParcel must use the same
 * field order, because the reader calls the constructor by position. The width, height and URL
 * getters turn the raw stored strings into values ready for display, with fixed fallbacks. equals
 * and hashCode both cover every constructor property, so the two stay consistent with each other.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.contact.ContactModel
import com.garrivik.milestone.core.parser.LocalField
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.utils.ObjectHelper
import java.util.Date
import org.bson.types.ObjectId
import kotlinx.parcelize.parcelableCreator

/**
 * The constructor parameter order is a contract: Creator.createFromParcel passes its values by
 * position, so any parameter added, removed or reordered must be matched in writeToParcel and
 * Creator. The id default builds a new ObjectId each time, so every instance made without an id
 * gets a fresh hex string. uploadPercent starts at 1 rather than 0.
 */
data class Attachment(
        @SerializedName("_id")
        var id: String = ObjectId().toString(),
        @SerializedName("fileName")
        var fileName: String = "",
        @LogField
        @SerializedName("mimeType")
        var mimeType: String = "",
        @SerializedName("a_url")
        var attachmentUrl: String? = "",
        @SerializedName("a_type")
        var attachmentType: String = "",
        @SerializedName("a_width")
        var attachmentWidth: String? = "",
        @SerializedName("a_height")
        var attachmentHeight: String? = "",
        @SerializedName("originalUrl")
        var originalUrl: String = "",
        @SerializedName("thumbNailUrl")
        var thumbNailUrl: String = "",
        @SerializedName("snapshot_url")
        var snapshotUrl: String = "",
        @SerializedName("duration")
        var duration: Int = 0,
        @LogField
        @SerializedName("inline")
        var isInline: Boolean = true,
        @LogField
        @SerializedName("size")
        var size: String = "",
        @SerializedName("contact")
        var contact: ContactModel? = null,
        @SerializedName("location")
        var locationDetails: LocationDetails? = null,
        @SerializedName("createdAt")
        var createdAt: Date? = null,
        @LocalField
        var attachmentId: String? = null,
        @LocalField
        var documentUri: String? = null,
        @LocalField
        var localPath: String? = null,
        @LocalField
        @LogField
        var isUploaded: Boolean = false,
        @LocalField
        var assetId: String? = null,
        @LocalField
        @LogField
        var linkageId: String? = null,
        @LocalField
        var videoTrimStartTime: Int = 0,
        @LocalField
        var videoTrimEndTime: Int = 0,
        @LocalField
        var isSkipVideoTrim: Boolean = false,
        @LocalField
        var uploadPercent: Int = 1,
        @LocalField
        var uploadFileType: String? = null,
        @LocalField
        var isPaused: Boolean = false,
        var transcodeKey: String? = null,
        @LocalField
        var fileState: Int = 0,
        @LocalField
        var thumbnailFileState: Int = 0)
    : Parcelable, Comparable<Attachment>, RetainClass {

    // Falls back to "320" when attachmentWidth is null or ObjectHelper.isEmpty reports it empty.
    // For example, "" gives "320" and "640" gives "640". The !! is reached only after the null
    // check.
    val width: String
        get() = if (attachmentWidth == null || ObjectHelper.isEmpty(attachmentWidth)) "320" else attachmentWidth!!

    // Writes the raw backing field, so the width getter then returns this value unless it is null
    // or empty.
    fun setWidth(a_width: String) {
        this.attachmentWidth = a_width
    }

    // Same fallback rule as width, but the default is "480". For example, null gives "480".
    val height: String
        get() = if (attachmentHeight == null || ObjectHelper.isEmpty(attachmentHeight)) "480" else attachmentHeight!!

    fun setHeight(a_height: String) {
        this.attachmentHeight = a_height
    }
    val imageLoadingUrl: String
        get() {
            val isRemoteUrl = attachmentUrl != null && attachmentUrl!!.contains("http")
            var result = if(isRemoteUrl) attachmentUrl else "file://" + attachmentUrl
            if(!isRemoteUrl) {                              // URL can be null for some cases.
                if(attachmentUrl == null) {
                    result = ""
                }
            }
            // result cannot be null here: the remote branch only runs when attachmentUrl is
            // non-null, and every other branch assigns a string.
            return result!!
        }
    val snapShotLoadingUrl: String
        get() = if (snapshotUrl.contains("http")) snapshotUrl!! else "file://" + snapshotUrl

    // Booleans are written as ints (1 or 0). Nullable nested objects are preceded by a presence
    // flag. The sequence must stay identical to the reads in Creator.createFromParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(fileName)
        parcel.writeString(mimeType)
        parcel.writeString(attachmentUrl)
        parcel.writeString(attachmentType)
        parcel.writeString(attachmentWidth)
        parcel.writeString(attachmentHeight)
        parcel.writeString(originalUrl)
        parcel.writeString(thumbNailUrl)
        parcel.writeString(snapshotUrl)
        parcel.writeInt(duration)
        parcel.writeInt(if (isInline) 1 else 0)
        parcel.writeString(size)
        // The flag 0 means no contact follows; 1 means contact's own parcel data follows. The
        // reader checks this flag before calling the ContactModel creator, and would misalign
        // every later field without it.
        if (contact == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contact!!.writeToParcel(parcel, flags)
        }
        // Uses the same presence-flag scheme as contact, read back through
        // LocationDetails.CREATOR.
        if (locationDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            locationDetails!!.writeToParcel(parcel, flags)
        }
        // Date is Serializable, so a null or non-null createdAt goes through writeSerializable.
        // The reader casts it back to Date?.
        parcel.writeSerializable(createdAt)
        parcel.writeString(attachmentId)
        parcel.writeString(documentUri)
        parcel.writeString(localPath)
        parcel.writeInt(if (isUploaded) 1 else 0)
        parcel.writeString(assetId)
        parcel.writeString(linkageId)
        parcel.writeInt(videoTrimStartTime)
        parcel.writeInt(videoTrimEndTime)
        parcel.writeInt(if (isSkipVideoTrim) 1 else 0)
        parcel.writeInt(uploadPercent)
        parcel.writeString(uploadFileType)
        parcel.writeInt(if (isPaused) 1 else 0)
        // transcodeKey has no LocalField annotation, unlike its neighbours, but it is still
        // parceled in this position.
        parcel.writeString(transcodeKey)
        parcel.writeInt(fileState)
        parcel.writeInt(thumbnailFileState)
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // The comparison is reversed: other's URL is compared against this one's. A sort using this
    // order therefore runs descending by attachmentUrl. For example, with this = "a" and other =
    // "b", "b".compareTo("a") is positive, so "a" sorts after "b". When other's URL is null the
    // result is 0, and a null URL on this side compares as "".
    override fun compareTo(other: Attachment): Int {
        return if (other.attachmentUrl != null) other.attachmentUrl!!.compareTo(attachmentUrl ?: "") else 0
    }

    // Also prints the computed getters, so building the string runs the width/height fallbacks and
    // the URL prefixing.
    override fun toString(): String {
        return "Attachment(id='$id', fileName='$fileName', mimeType='$mimeType', attachmentUrl=$attachmentUrl, attachmentType='$attachmentType', attachmentWidth=$attachmentWidth, attachmentHeight=$attachmentHeight, originalUrl='$originalUrl', thumbNailUrl='$thumbNailUrl', snapshotUrl='$snapshotUrl', duration=$duration, isInline=$isInline, size='$size', contact=$contact, locationDetails=$locationDetails, createdAt=$createdAt, attachmentId=$attachmentId, documentUri=$documentUri, localPath=$localPath, isUploaded=$isUploaded, assetId=$assetId, linkageId=$linkageId, videoTrimStartTime=$videoTrimStartTime, videoTrimEndTime=$videoTrimEndTime, isSkipVideoTrim=$isSkipVideoTrim, uploadPercent=$uploadPercent, uploadFileType=$uploadFileType, isPaused=$isPaused, transcodeKey=$transcodeKey, fileState=$fileState, thumbnailFileState=$thumbnailFileState, imageLoadingUrl='$imageLoadingUrl', snapShotLoadingUrl='$snapShotLoadingUrl', width='$width', height='$height')"
    }

    // Compares every constructor property, including local upload state such as uploadPercent,
    // isPaused and fileState. Two copies of the same attachment stop being equal once their upload
    // progress differs.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attachment) return false

        if (id != other.id) return false
        if (fileName != other.fileName) return false
        if (mimeType != other.mimeType) return false
        if (attachmentUrl != other.attachmentUrl) return false
        if (attachmentType != other.attachmentType) return false
        if (attachmentWidth != other.attachmentWidth) return false
        if (attachmentHeight != other.attachmentHeight) return false
        if (originalUrl != other.originalUrl) return false
        if (thumbNailUrl != other.thumbNailUrl) return false
        if (snapshotUrl != other.snapshotUrl) return false
        if (duration != other.duration) return false
        if (isInline != other.isInline) return false
        if (size != other.size) return false
        if (contact != other.contact) return false
        if (locationDetails != other.locationDetails) return false
        if (createdAt != other.createdAt) return false
        if (attachmentId != other.attachmentId) return false
        if (documentUri != other.documentUri) return false
        if (localPath != other.localPath) return false
        if (isUploaded != other.isUploaded) return false
        if (assetId != other.assetId) return false
        if (linkageId != other.linkageId) return false
        if (videoTrimStartTime != other.videoTrimStartTime) return false
        if (videoTrimEndTime != other.videoTrimEndTime) return false
        if (isSkipVideoTrim != other.isSkipVideoTrim) return false
        if (uploadPercent != other.uploadPercent) return false
        if (uploadFileType != other.uploadFileType) return false
        if (isPaused != other.isPaused) return false
        if (transcodeKey != other.transcodeKey) return false
        if (fileState != other.fileState) return false
        if (thumbnailFileState != other.thumbnailFileState) return false

        return true
    }

    // Folds the same properties as equals, in order, with the usual multiplier 31. Null references
    // add 0, and booleans add 1 or 0. This keeps equal objects producing equal hashes.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + (attachmentUrl?.hashCode() ?: 0)
        result = 31 * result + attachmentType.hashCode()
        result = 31 * result + (attachmentWidth?.hashCode() ?: 0)
        result = 31 * result + (attachmentHeight?.hashCode() ?: 0)
        result = 31 * result + originalUrl.hashCode()
        result = 31 * result + thumbNailUrl.hashCode()
        result = 31 * result + snapshotUrl.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (if (isInline) 1 else 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + (contact?.hashCode() ?: 0)
        result = 31 * result + (locationDetails?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (attachmentId?.hashCode() ?: 0)
        result = 31 * result + (documentUri?.hashCode() ?: 0)
        result = 31 * result + (localPath?.hashCode() ?: 0)
        result = 31 * result + (if (isUploaded) 1 else 0)
        result = 31 * result + (assetId?.hashCode() ?: 0)
        result = 31 * result + (linkageId?.hashCode() ?: 0)
        result = 31 * result + videoTrimStartTime.hashCode()
        result = 31 * result + videoTrimEndTime.hashCode()
        result = 31 * result + (if (isSkipVideoTrim) 1 else 0)
        result = 31 * result + uploadPercent.hashCode()
        result = 31 * result + (uploadFileType?.hashCode() ?: 0)
        result = 31 * result + (if (isPaused) 1 else 0)
        result = 31 * result + (transcodeKey?.hashCode() ?: 0)
        result = 31 * result + fileState.hashCode()
        result = 31 * result + thumbnailFileState.hashCode()
        return result
    }

    // Reads values in exactly the order writeToParcel wrote them. Strings for non-nullable
    // properties use !!, because writeToParcel always writes a non-null string in those slots. The
    // two flag ints decide whether a ContactModel or LocationDetails is read or left null.
    class Creator : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment {
            return Attachment(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcelableCreator<ContactModel>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else LocationDetails.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt())
        }

        /**
         * Returns an empty array of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }

    // Android locates a Parcelable's creator through a static field named CREATOR. @JvmField
    // exposes this property as that field, and the field holds the Creator instance.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = Creator()
    }
}
