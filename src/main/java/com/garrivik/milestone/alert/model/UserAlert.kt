/*
 * Describes a user alert that is filled from JSON by Gson through the serialized names below, with
 * two alerts counted as equal by their id alone and sorted with the most recently modified first.
 * hashCode, equals and compareTo work together so that alerts can be deduplicated in sets and
 * ordered in lists. modifiedAt can only be set by the constructor or by Gson's reflective field
 * writes.
 */
package com.garrivik.milestone.alert.model

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.utils.ObjectHelper
import java.util.ArrayList
import java.util.Date

// Model class for user alerts
class UserAlert : Comparable<UserAlert> {
    var headerText: Int = 0
    var isHeader: Boolean = false
    var isSelected: Boolean = false

    @SerializedName("_id")
    @LogField
    var id: String = ""

    @SerializedName("user")
    var userName: String = ""

    @SerializedName("_user")
    var userId: String = ""

    @SerializedName("_post")
    var postId: String = ""

    @SerializedName("_comment")
    var commentId: String = ""

    @SerializedName("_group")
    var groupId: String = ""

    @LogField
    var action: String = ""
    var `object`: String = ""

    @LogField
    var read: Boolean = false
    var contentThumbnail: String = ""
    var imageUrl: String = ""
    var mimeType: String = ""
    var notificationType: Int = 0
    var subtitle: String = ""
    var title: String = ""
    var url: String = ""

    @SerializedName("_app")
    var appId: String = ""

    @SerializedName("theme_icon")
    var themeIcon: String = ""
    var templateId: String = ""
    var template: String = ""
    var templateData: List<TemplateData> = ArrayList()

    @SerializedName("_channel")
    var channel: String = ""

    @SerializedName("modifiedAt")
    var modifiedAt: Date? = null
        /**
         * The setter is private, so after construction the timestamp changes only when Gson writes
         * the field directly during deserialization.
         */
        private set

    @SerializedName("actionFeed")
    var actionFeed: AlertActionFeed? = null

    constructor()

    constructor(modifiedAt: Date?) {
        this.modifiedAt = modifiedAt
    }

    override fun toString(): String {
        return "UserAlert{" +
                "modifiedAt=" + modifiedAt +
                ", id='" + id + '\''.toString() +
                ", channel='" + channel + '\''.toString() +
                ", userName='" + userName + '\''.toString() +
                ", userId='" + userId + '\''.toString() +
                ", postId='" + postId + '\''.toString() +
                ", commentId='" + commentId + '\''.toString() +
                ", groupId='" + groupId + '\''.toString() +
                ", action='" + action + '\''.toString() +
                ", object='" + `object` + '\''.toString() +
                ", read=" + read +
                ", contentThumbnail='" + contentThumbnail + '\''.toString() +
                ", imageUrl='" + imageUrl + '\''.toString() +
                ", mimeType='" + mimeType + '\''.toString() +
                ", notificationType=" + notificationType +
                ", subtitle='" + subtitle + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", url='" + url + '\''.toString() +
                ", appId='" + appId + '\''.toString() +
                ", theme_icon='" + themeIcon + '\''.toString() +
                ", actionFeed='" + actionFeed + '\''.toString() +
                ", templateData='" + templateData + '\''.toString() +
                '}'.toString()
    }

    /**
     * The hash uses only id, which keeps it consistent with equals: two alerts with the same id
     * always land in the same hash bucket, whatever their other fields hold.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Two alerts are compared only by id through ObjectHelper.isExactlySame, so an updated copy of
     * an alert matches the stale one. Any other type falls back to Any.equals, which is reference
     * identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other is UserAlert) {
            return (ObjectHelper.isExactlySame(id, other.id))
        }
        return super.equals(other)
    }

    /**
     * The order is reversed by comparing other's date to this one's. If this alert was modified
     * later than other, the result is negative, so this alert sorts first. When either date is
     * null, the result is 0 and the two alerts are treated as tied.
     */
    override fun compareTo(other: UserAlert): Int {
        if (modifiedAt != null && other.modifiedAt != null) {
            return (other.modifiedAt!!.compareTo(this.modifiedAt!!))
        }
        return 0
    }
}
