/*
 * Describes a sponsored post from an app: its post, event and aggregate ids, the app's id, name,
 * icon and url, a list of Action items, a read-receipt flag and an optional Poll. Gson maps the
 * fields from JSON, and Parcelize generates the parcel code.
 */
package com.garrivik.milestone.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class SponsoredData(
    var id: Int = 0,
    @SerializedName("postId")
    var postId: String = "",
    @SerializedName("appId")
    var appId: String = "",
    @SerializedName("appName")
    var appName: String = "",
    @SerializedName("appIcon")
    var appIcon: String = "",
    @SerializedName("appUrl")
    var appUrl: String = "",
    @SerializedName("eventId")
    var eventId: String = "",
    @SerializedName("aggregateId")
    var aggregateId: String = "",
    @SerializedName("actions")
    var actions: List<Action> = emptyList(),
    @SerializedName("readReceiptEnabled")
    var isReadReceiptEnabled: Boolean = false,
    @SerializedName("poll")
    var poll: Poll? = null
) : Parcelable {

    /**
     * Prints every field except poll.
     */
    override fun toString(): String {
        return "SponsoredData { id='$id', eventId='$eventId', appName='$appName', appIcon='$appIcon', " +
                "appUrl='$appUrl', appId='$appId', aggregateId='$aggregateId', actions=$actions, " +
                "postId='$postId', readReceiptEnabled='$isReadReceiptEnabled'}"
    }
}
