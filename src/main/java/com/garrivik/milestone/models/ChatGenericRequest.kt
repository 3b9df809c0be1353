package com.garrivik.milestone.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.logger.LogField
import org.bson.types.ObjectId

/**
 * ChatRequestBody model to parse chat requests
 * @property channel - required parameter in socket request
 * @property location - required parameter in socket request
 * @property userName - required parameter in socket request
 * @property text - message text which is required parameter in socket request
 * @property id - observer id. It is required parameter in socket request
 * @property group - required parameter in socket request
 * @property userId - user id in socket request. It is required parameter
 * @property targetUsers - array of receiver ids to whom, a broadcast has been sent
 * @property type - types of chat. It is required parameter in socket request
 * @property target - receiver id. It could be null in case of broadcast chat
 * @property isGroup - Whether chat is group chat or not. It is a required parameter in request
 * @property enable - Common param which is required in every request
 * @property attachments - list of attatchments
 * @property parentMessageId - comment or reply id which is being deleted or edited
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ChatGenericRequest(
        @SerializedName("_channel") var channel: String = "",
        @SerializedName("_location") var location: String? = null,
        @LogField
        var attachments: MutableList<Attachment> = ArrayList(),
        @SerializedName("_group") var group: String? = null,
        @SerializedName("_id")
        @LogField
        var id: String = ObjectId().toString(),
        @SerializedName("_user") var userId: String = "",
        var text: String? = "",
        var type: String = "",
        @SerializedName("user") var userName: String = "",
        @SerializedName("_targetUsers") var targetUsers: Array<String> = arrayOf<String>(),
        @SerializedName("_target") var target: String? = "",
        @LogField
        var isGroup: Boolean = false,
        @LogField
        var enable: Boolean = false,
        @SerializedName("_parent") var parentMessageId: String?=null,
        var chatVersion: Int = 1) {

    // Compares targetUsers by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChatGenericRequest

        if (channel != other.channel) return false
        if (location != other.location) return false
        if (attachments != other.attachments) return false
        if (group != other.group) return false
        // id defaults to a new ObjectId per instance. Two requests built with default ids
        // therefore differ here and are not equal.
        if (id != other.id) return false
        if (userId != other.userId) return false
        if (text != other.text) return false
        if (type != other.type) return false
        if (userName != other.userName) return false
        // Arrays use reference equality by default, so targetUsers needs contentEquals. Two
        // requests with equal user lists but different array instances still match.
        if (!targetUsers.contentEquals(other.targetUsers)) return false
        if (target != other.target) return false
        if (isGroup != other.isGroup) return false
        if (enable != other.enable) return false
        if (parentMessageId != other.parentMessageId) return false
        if (chatVersion != other.chatVersion) return false

        return true
    }

    /**
     * Must stay consistent with equals. Every field compared there is folded in here, and
     * targetUsers uses contentHashCode to match contentEquals. A field added to one method must be
     * added to the other.
     */
    override fun hashCode(): Int {
        var result = channel.hashCode()
        // Null fields contribute 0. So null location and "" location hash differently, just as
        // equals treats them as different.
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + attachments.hashCode()
        result = 31 * result + (group?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + targetUsers.contentHashCode()
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + isGroup.hashCode()
        result = 31 * result + enable.hashCode()
        result = 31 * result + (parentMessageId?.hashCode() ?: 0)
        // chatVersion is already an Int, so it is added directly. With chatVersion 1 the final
        // step is 31 * result + 1.
        result = 31 * result + chatVersion
        return result
    }
}
