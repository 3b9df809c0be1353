/*
 * Holds metadata about a linked resource for a post: title, description, type, several URLs, a
 * thumbnail, size and HTML, all as non-null strings that default to empty. Gson maps it by
 * @SerializedName, while Jackson is told to skip unknown properties. equals and hashCode both
 * cover the same twelve fields, so two instances match only when every string matches.
 */
package com.garrivik.milestone.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class EmbedlyInfo(
    @SerializedName("postId") var postId: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("description") var description: String = "",
    @SerializedName("type") var type: String = "",
    @SerializedName("url") var url: String = "",
    @SerializedName("link") var link: String = "",
    @SerializedName("provider_url") var provider_url: String = "",
    @SerializedName("thumbnail_url") var thumbnail_url: String = "",
    @SerializedName("width") var width: String = "",
    @SerializedName("height") var height: String = "",
    @SerializedName("raw_link") var raw_link: String = "",
    @SerializedName("html") var html: String = ""
) : Parcelable {

    /**
     * Includes html and every URL, so the text can be as long as the embedded markup.
     */
    override fun toString(): String {
        return "EmbedlyInfo { title='$title', description='$description', type='$type', url='$url', " +
                "link='$link', provider_url='$provider_url', thumbnail_url='$thumbnail_url', width='$width', " +
                "height='$height', postId='$postId', raw_link='$raw_link', html='$html'}"
    }

    override fun equals(other: Any?): Boolean {
        // Same reference skips the twelve string comparisons.
        if (this === other) return true
        if (other !is EmbedlyInfo) return false

        if (postId != other.postId) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (type != other.type) return false
        if (url != other.url) return false
        if (link != other.link) return false
        if (provider_url != other.provider_url) return false
        if (thumbnail_url != other.thumbnail_url) return false
        // width and height are strings, so they compare as text: "100" and "100.0" differ.
        if (width != other.width) return false
        if (height != other.height) return false
        if (raw_link != other.raw_link) return false
        if (html != other.html) return false

        return true
    }

    /**
     * Folds the twelve fields that equals compares with the usual 31 multiplier, so equal objects
     * get equal hashes; Int overflow simply wraps around.
     */
    override fun hashCode(): Int {
        var result = postId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + provider_url.hashCode()
        result = 31 * result + thumbnail_url.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + raw_link.hashCode()
        result = 31 * result + html.hashCode()
        return result
    }
}
