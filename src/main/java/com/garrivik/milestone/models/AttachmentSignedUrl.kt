/*
 * Models an attachment's names and signed or plain URLs, including its thumbnail, as nullable
 * Gson-mapped strings. Equality is by value: equals and hashCode read the same eight properties,
 * so two instances with matching fields behave as one key in a HashSet or HashMap.
 */
package com.garrivik.milestone.models

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.logger.LogField

import java.util.Objects

class AttachmentSignedUrl {
    @SerializedName("displayName")
    var displayName: String? = null

    @SerializedName("fileFileName")
    var fileFileName: String? = null

    @SerializedName("key")
    @LogField
    var key: String? = null

    @SerializedName("signedUrl")
    var signedUrl: String? = null

    @SerializedName("thumbnailFileName")
    var thumbnailFileName: String? = null

    @SerializedName("thumbnailSignedUrl")
    var thumbnailSignedUrl: String? = null

    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String? = null

    @SerializedName("url")
    var url: String? = null

    /**
     * Two objects are equal only when they have the exact same runtime class and all eight
     * properties match, with null equal only to null; a subclass instance never equals a base one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as AttachmentSignedUrl

        if (key != other.key) return false
        if (fileFileName != other.fileFileName) return false
        if (thumbnailFileName != other.thumbnailFileName) return false
        if (signedUrl != other.signedUrl) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (url != other.url) return false
        if (displayName != other.displayName) return false
        if (thumbnailSignedUrl != other.thumbnailSignedUrl) return false
        return true
    }

    /**
     * Hashes the same eight properties that equals compares, so equal objects always hash alike;
     * null fields are allowed. Because every property is a var, changing one while the object sits
     * in a hashed collection can leave it unfindable.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            key,
            fileFileName,
            thumbnailFileName,
            signedUrl,
            thumbnailUrl,
            url,
            displayName,
            thumbnailSignedUrl
        )
    }
}
