/*
 * Holds one stored request: ids for the spot, post and request, a path, a type, the request text,
 * an optional parent id to run first, and a creation time. Android's Parcelable contract is
 * implemented by hand, so writeToParcel and CREATOR.createFromParcel must list the nine fields in
 * the same order. equals and hashCode are written out over those same nine fields.
 */
package com.garrivik.milestone.core.data

import android.os.Parcel
import android.os.Parcelable

import com.garrivik.milestone.utils.StringUtils

/**
 * Because requestResponseId defaults to a new UUID, each construction without that argument gets
 * its own id, while copy() keeps the source's id unless a new one is passed.
 */
data class OfflineRequest(
    // Unique request response id, a fresh UUID by default
    var requestResponseId: String = StringUtils.getInstance().uuid,
    var spotId: String? = null,
    var postId: String? = null,
    var path: String? = null,
    var requestId: String? = null,
    var requestType: String? = null,
    var request: String? = null,
    var parentIdToExecuteFirst: String? = null,
    var createdTime: Long = 0
) : Parcelable {

    /**
     * Labels spotId as _channel and postId as _post, so log output uses those names rather than
     * the property names.
     */
    override fun toString(): String {
        return "OfflineRequest { " +
                "requestResponseId='" + requestResponseId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", request='" + request + '\'' +
                ", requestType='" + requestType + '\'' +
                ", createdTime=" + createdTime +
                ", parentIdToExecuteFirst='" + parentIdToExecuteFirst + '\'' +
                ", _channel='" + spotId + '\'' +
                ", path='" + path + '\'' +
                ", _post='" + postId + '\'' +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the nine properties one at a time and returns false at the first difference. Here
     * != is Kotlin's null-safe structural comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OfflineRequest) {
            return false
        }
        if (requestResponseId != other.requestResponseId) {
            return false
        }
        if (spotId != other.spotId) {
            return false
        }
        if (this.postId != other.postId) {
            return false
        }
        if (path != other.path) {
            return false
        }
        if (requestId != other.requestId) {
            return false
        }
        if (requestType != other.requestType) {
            return false
        }
        if (request != other.request) {
            return false
        }
        return if (parentIdToExecuteFirst != other.parentIdToExecuteFirst) {
            false
        } else createdTime == other.createdTime
    }

    /**
     * Folds in each property with the usual multiplier of 31, counting a null string as 0. For
     * example, with every optional field null and createdTime 0, the result is
     * requestResponseId.hashCode() times 31 to the eighth power, with wraparound.
     */
    override fun hashCode(): Int {
        var result = requestResponseId.hashCode()
        result = 31 * result + (spotId?.hashCode()?: 0)
        result = 31 * result + (postId?.hashCode()?: 0)
        result = 31 * result + (path?.hashCode()?: 0)
        result = 31 * result + (requestId?.hashCode()?: 0)
        result = 31 * result + (requestType?.hashCode()?: 0)
        result = 31 * result + (request?.hashCode()?: 0)
        result = 31 * result + (parentIdToExecuteFirst?.hashCode()?: 0)
        result = 31 * result + createdTime.hashCode()
        return result
    }

    /**
     * The write order must match the read order in createFromParcel. The flags argument is
     * ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(requestResponseId)
        dest.writeString(spotId)
        dest.writeString(postId)
        dest.writeString(path)
        dest.writeString(requestId)
        dest.writeString(requestType)
        dest.writeString(request)
        dest.writeString(parentIdToExecuteFirst)
        dest.writeLong(createdTime)
    }

    companion object {

        /**
         * Each key's text equals its property name. The path, request and parentIdToExecuteFirst
         * properties have no key here.
         */
        const val SPOT_ID = "spotId"
        const val POST_ID = "postId"
        const val REQUEST_TYPE = "requestType"
        const val REQUEST_ID = "requestId"
        const val CREATED_TIME = "createdTime"
        const val REQUEST_RESPONSE_ID = "requestResponseId"

        @JvmField
        val CREATOR: Parcelable.Creator<OfflineRequest> = object : Parcelable.Creator<OfflineRequest> {
            // The !! on the first read depends on requestResponseId being non-null, which
            // writeToParcel guarantees for parcels it wrote. A parcel with a null in that position
            // throws NullPointerException.
            override fun createFromParcel(source: Parcel): OfflineRequest {
                return OfflineRequest(
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readLong(),
                )
            }

            override fun newArray(size: Int): Array<OfflineRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
