/*
 * Holds one comment as a mutable data class that is filled from JSON by its serialized field names
 * and passed between Android components as a Parcelable. Identity is the id alone: equals and
 * hashCode both use it, so two copies with different text or counts are still treated as the same
 * comment. Sorting uses createdAt, and missing dates tie. writeToParcel and the Parcel constructor
 * form one fixed sequence of reads and writes that must stay in step, and that sequence includes
 * the LocalField client-side flags.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.parser.LocalField
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.utils.ObjectHelper
import java.util.Date
import java.util.Objects
import org.bson.types.ObjectId

/**
 * Jackson skips JSON properties with no matching field instead of failing. When no id is supplied,
 * the default creates a new ObjectId string, so each such instance gets its own id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Comment(
    @SerializedName("_id") @LogField
    var id: String = ObjectId().toString(),
    @SerializedName("_channel") @LogField
    var spotId: String = "",
    @SerializedName("_post") @LogField
    var postId: String = "",
    @SerializedName("text") @LogField
    var text: String = "",
    @SerializedName("likes")
    var likesCount: Long = 0L,
    @SerializedName("comments")
    var commentsCount: Long = 0L,
    @SerializedName("reactions")
    var reactionsCount: Long = 0L,
    @SerializedName("user")
    var userId: String = "",
    @SerializedName("isMarkedSpam") @LogField
    var isMarkedSpam: Boolean = false,
    @SerializedName("deleted") @LogField
    var deleted: Boolean = false,
    @SerializedName("_user") @LogField
    var spotUser: SpotUser? = null,
    @SerializedName("attachments")
    var attachments: MutableList<Attachment> = mutableListOf(),
    @SerializedName("lang") @LogField
    var lang: String = "",
    @SerializedName("translationStatus")
    var translationStatus: String = "",
    @SerializedName("userLiked") @LogField
    var userLiked: Boolean = false,
    @SerializedName("userReacted") @LogField
    var userReacted: Boolean = false,
    @SerializedName("_parent") @LogField
    var parentId: String = "",
    @SerializedName("_case")
    var caseId: String = "",
    @SerializedName("_replies")
    var replies: MutableList<Comment> = mutableListOf(),
    @SerializedName("upgradeRequired")
    var upgradeRequired: Boolean = false,
    @SerializedName("createdAt")
    var createdAt: Date? = null,
    @SerializedName("modifiedAt")
    var modifiedAt: Date? = null,
    @SerializedName("userReaction")
    var userReaction: Int = -1,
    @SerializedName("templateData")
    var templateData: TemplateData? = null,
    @SerializedName("schemaVersion")
    var schemaVersion: Int = 0,
    @LocalField @LogField
    var isTranslated: Boolean = false,
    @LocalField
    var isEdit: Boolean = false,
    @LocalField
    var isUploading: Boolean = false,
    @LocalField
    var isUploadPaused: Boolean = false,
    @LocalField
    var isForReview: Boolean = false,
    @LocalField
    var isUploadedToServer: Boolean = false,
    @LocalField
    var uploadPercent: Int = 0,
    @LocalField @LogField
    var isFileExtensionNotSupported: Boolean = false
) : Parcelable, Comparable<Comment> {

    // Naming the companion CREATOR gives Comment the static CREATOR field that Android uses to
    // rebuild instances from a Parcel.
    companion object CREATOR : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            return Comment(parcel)
        }

        /**
         * The array has the requested length and holds only nulls. The framework fills in the
         * slots.
         */
        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }

    // Only id is hashed, which matches equals. Sets and map keys therefore collapse comments that
    // share an id, whatever their other fields hold.
    override fun hashCode(): Int {
        return Objects.hashCode(id)
    }

    // This replaces the generated data-class equals. Another Comment is matched on id through
    // ObjectHelper.isExactlySame. Any other type falls back to reference equality, so the result
    // is false.
    override fun equals(other: Any?): Boolean {
        return if (other is Comment) {
            ObjectHelper.isExactlySame(id, other.id)
        } else {
            super.equals(other)
        }
    }

    // Newer comments sort first
    override fun compareTo(other: Comment): Int {
        var value = 0
        // Compares other's date against this one, so later createdAt sorts first. When other has
        // no createdAt, or this one has none, the result is 0.
        if (other.createdAt != null && createdAt != null) {
            // Example: if this was created at 10:00 and other at 11:00, the result is positive.
            // This sorts after other.
            value = other.createdAt!!.compareTo(createdAt)
        }
        return value
    }

    // Each field is written in the exact order the Parcel constructor reads it back. Adding,
    // removing or reordering a field here without the same change there misaligns every later
    // read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(spotId)
        parcel.writeString(postId)
        parcel.writeString(text)
        parcel.writeLong(likesCount)
        parcel.writeLong(commentsCount)
        parcel.writeLong(reactionsCount)
        parcel.writeString(userId)
        parcel.writeInt(if (isMarkedSpam) 1 else 0)
        parcel.writeInt(if (deleted) 1 else 0)
        // A 0 or 1 marker comes before the nullable user. The reader then knows whether to call
        // SpotUser.CREATOR or leave the value null.
        if (spotUser == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            spotUser?.writeToParcel(parcel, flags)
        }
        // The list is written as its size followed by each element. The constructor reads the size
        // first and loops that many times.
        parcel.writeInt(attachments.size)
        attachments.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(lang)
        parcel.writeString(translationStatus)
        parcel.writeInt(if (userLiked) 1 else 0)
        parcel.writeInt(if (userReacted) 1 else 0)
        parcel.writeString(parentId)
        parcel.writeString(caseId)
        parcel.writeInt(replies.size)
        // Replies are written recursively, so each nested Comment writes its own replies in turn.
        replies.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (upgradeRequired) 1 else 0)
        // Dates go through Java serialization, which also carries a null value.
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(modifiedAt)
        parcel.writeInt(userReaction)
        // This uses the same presence marker scheme as spotUser.
        if (templateData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            templateData?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(schemaVersion)
        // The local upload and edit flags are parcelled too, so they survive being passed across
        // components.
        parcel.writeInt(if (isTranslated) 1 else 0)
        parcel.writeInt(if (isEdit) 1 else 0)
        parcel.writeInt(if (isUploading) 1 else 0)
        parcel.writeInt(if (isUploadPaused) 1 else 0)
        parcel.writeInt(if (isForReview) 1 else 0)
        parcel.writeInt(if (isUploadedToServer) 1 else 0)
        parcel.writeInt(uploadPercent)
        parcel.writeInt(if (isFileExtensionNotSupported) 1 else 0)
    }

    // Values are read in the order writeToParcel wrote them. A null string read back becomes "" to
    // fit the non-null properties.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else SpotUser.CREATOR.createFromParcel(parcel),
        mutableListOf<Attachment>().apply {
            // A size of 0 gives an empty list.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(Attachment.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        mutableListOf<Comment>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                // Each reply is rebuilt recursively through this same constructor.
                add(CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readInt(),
        if (parcel.readInt() == 0) null else TemplateData.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0
    )

    // Returning 0 declares no special contents, such as file descriptors, in the parcelled data.
    override fun describeContents(): Int {
        return 0
    }
}
