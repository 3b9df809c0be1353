/*
 * Holds one punch as a clusterable map marker. It carries user, time, transfer, comment, exception
 * and edit details for display. The ClusterItem getters expose position, title and snippet.
 * Equality and hashing use only a subset of the fields.
 */
package com.pelviza.dimensions.enterprise.mapping.dto.google

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.pelviza.dimensions.enterprise.mapping.dto.js.GeofenceMethod

open class PunchMarkerItem (
        val userId: Int?,
        val userName: String?,
        val accuracy: Int,
        val punchType: PunchType,
        val dateTime: String?,
        val dateTimeMs: Long?,
        val transfer: String? = null,
        val hasComments: Boolean,
        val commentsCount: Int,
        val hasExceptions: Boolean,
        val exceptionsCount: Int,
        val hasEdits: Boolean,
        val geofenceMethod: GeofenceMethod?,
        val jobName: String,
        val knownPlaceName: String,
        private val position: LatLng,
        private val title: String?,
        private val snippet: String?) : ClusterItem {

    /**
     * Only in punches can be transfers; an out punch with transfer text returns false.
     */
    fun isTransfer(): Boolean {
        return punchType == PunchType.IN && !transfer.isNullOrBlank()
    }

    override fun getPosition(): LatLng {
        return position
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getSnippet(): String? {
        return snippet
    }

    enum class PunchType {
        IN, OUT
    }

    /**
     * Equality ignores punchType, job, comments and the other details. So an in and an out punch
     * by the same user, at the same position and millisecond, are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is PunchMarkerItem &&
                this.userId == other.userId &&
                this.userName == other.userName &&
                this.position == other.position &&
                this.dateTimeMs == other.dateTimeMs
    }

    /**
     * Hashes the same four fields that equals compares, with null fields contributing 0, so equal
     * items always have equal hash codes.
     */
    override fun hashCode(): Int {
        var result = userId ?: 0
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        result = 31 * result + (dateTimeMs?.hashCode() ?: 0)
        return result
    }

}
