/*
 * Holds one chat message that is read from JSON, where Gson maps the underscored keys and Jackson
 * skips unknown ones, and is passed between Android components as a Parcelable. Most fields are
 * mutable, so upload, transcode and translation progress are written onto the same instance.
 * Sorting uses modifiedAt, while equality and hashing rest on a few identity and content fields
 * rather than on every property. A chat can nest another chat as its parent.
 */
package com.garrivik.milestone.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.parser.LocalField
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.models.response.Groups
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Parcelize builds the parcel code from the constructor properties, so nested values such as
 * parent, newUser, group and the attachment list are written along with the chat.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Chats(
        @SerializedName("_id")
        @LogField
        var id: String = "",
        var modifiedAt: Date? = null,
        @LogField
        var newUserId: String? = "",
        var createdAt: Date? = null,
        var user: String? = "",
        var text: String? = "",
        @SerializedName("__v")
        var v: Int = 0,
        @SerializedName("_channel")
        var channel: String? = "",
        var typingText: String? = "",
        @SerializedName("_user")
        @LogField
        var newUser: SpotUser? = SpotUser(),
        @LogField
        var attachments: MutableList<Attachment> = ArrayList(),
        @LogField
        var type:String?="",
        var content:String?="",
        @SerializedName("_targetUsers")
        var targetUsers:MutableList<String>? = ArrayList(),
        var ownContent:String?="",
        @LogField
        var unreadLabel:String?="",
        @SerializedName("notify")
        var isNotify:Boolean =false,
        @LogField
        var isSynched:Boolean=true,
        var sendersId:String?="",
        @LogField
        var postType:Int = 0,
        @LogField
        var uploadPercent:Int=1,
        @LogField
        var isUploading:Boolean=false,
        @LogField
        var transcodeStatus:String?="",
        @SerializedName("_transcode")
        @LogField
        var transcodeId:String?="",
        @SerializedName("retryTranscode")
        @LogField
        var isRetryTranscode:Boolean =false,
        @SerializedName("blocked")
        @LogField
        var isBlocked:Boolean =false,
        @SerializedName("blockedBy")
        @LogField
        var blockedBy: MutableList<BlockedBy>? = ArrayList(),
        var isUploadedToBucket:Boolean=false,
        var isUploadPaused:Boolean=false,
        var isSelected:Boolean=false,
        @SerializedName("deleted")
        var isDeleted:Boolean=false,
        var readStatus:String?="",
        @LogField
        var isTranslated:Boolean =false,
        @SerializedName("_group")
        var group: Groups? = null,
        var translationStatus:String?="",
        var lang:String?="",
        var translatedText:String?="",
        @SerializedName("exceededUploadLimit")
        @LogField
        var isExceededUploadLimit:Boolean =false,
        @SerializedName("_parent")
        var parent:Chats?=null,
        var startIndex:Int=-1,var endIndex:Int=-1,
        @SerializedName("highlight")
        var isHighlight:Boolean=false,

        @SerializedName("fileExtensionNotSupported")
        @LogField
        var isFileExtensionNotSupported:Boolean =false,
        @LocalField
        var isForReview:Boolean=false,
        @LogField
        var chatVersion:Int =0,
        var taskData: TaskData?=null,
        var searchTextLocation:String = "",
        var sponsoredData: SponsoredData?=null
) : Parcelable, Comparable<Chats> {

        // Chats without a modification date sort first
        override fun compareTo(other: Chats): Int {
                // With dates at 10:00 and 11:00 the earlier chat compares below the later one. A
                // dated chat compared with an undated one returns 1, so it sorts after it.
                val otherDate = other.modifiedAt
                modifiedAt?.let {
                        return if (otherDate == null) 1 else it.compareTo(otherDate)
                }
                // Two chats without a modification date are ordered as equal.
                return if (otherDate == null) 0 else -1
        }

        // This replaces the data-class equality, which would compare every property. Two chats
        // with the same id, text, attachments, readStatus and lang are equal even when
        // uploadPercent is 1 on one and 50 on the other, so progress updates alone do not make
        // them differ.
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other == null || javaClass != other.javaClass) return false

                other as Chats

                if (id != other.id) return false
                if (text != other.text) return false
                // List equality checks order and each element, so the same attachments in another
                // order make the chats unequal.
                if (attachments != other.attachments) return false
                if (readStatus != other.readStatus) return false
                if (lang != other.lang) return false
                return true
        }

        // Only id feeds the hash, so chats that differ only in fields ignored by equals share a
        // bucket. An empty id falls back to hashing text. Because id is a var, assigning it
        // after a chat is placed in a hashed collection changes its hash.
        override fun hashCode(): Int {
                // This stays consistent with equals. Equal chats always share an id, and when both
                // ids are empty they also share text. A null text hashes to 0 through Kotlin's
                // nullable hashCode.
                return if (!id.equals("")) {
                        id.hashCode()
                } else {
                        text.hashCode()
                }

        }

        // Returning 0 reports that the parcel carries no file descriptors.
        override fun describeContents(): Int {
                return 0
        }


}
