/*
 * Defines the post template payload that Gson fills from JSON and that Android passes between
 * components as a Parcelable. The serialized names map JSON keys to properties. writeToParcel and
 * Creator.createFromParcel must read and write fields in the same order. Each nullable nested
 * object or list is preceded by an int flag, 0 for null and 1 for present. finalLink picks which
 * URL to expose from link and providerUrl.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.parcelize.parcelableCreator

/**
 * Five strings default to "" and are non-null: title, link, providerUrl, type and rawLink. The
 * parcel reader relies on this when it unwraps them with `!!`.
 */
data class TemplateData(

        @SerializedName("postId")
        var postId: String? = null,

        @SerializedName("title")
        var title: String = "",

        @SerializedName("time")
        var time: String? = null,

        @SerializedName("location")
        var location: String? = null,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("descriptionRichText")
        var descriptionRichText: RichText? = null,

        @SerializedName("text")
        var text: String? = null,

        @SerializedName("background")
        var background: String? = null,

        @SerializedName("link")
        var link: String = "",

        @SerializedName("provider_url")
        var providerUrl: String = "",

        @SerializedName("type")
        var type: String = "",

        @SerializedName("raw_link")
        var rawLink: String = "",

        @SerializedName("html")
        var html: String? = null,

        @SerializedName("thumbnail_url")
        var thumbnailUrl: String? = null,

        @SerializedName("primary")
        var primaryData: List<OrderData>? = null,

        @SerializedName("secondary")
        var secondaryData: List<OrderData>? = null,

        @SerializedName("usersCCed")
        var usersCCed: List<CCUserData>? = null,

        @SerializedName("statusData")
        var statusData: ApprovalStatusData? = null,

        @SerializedName("appData")
        var appData: ScheduledAppData? = null,

        @SerializedName("userList")
        var userList: UserListData? = null,

        @SerializedName("link_data")
        var linkData: EmbedlyInfo? = null,

        @SerializedName("time_data")
        var timeData: TemplateDataDate? = null

) : Parcelable {

    // Returns link unless ObjectHelper.isNotEmpty rejects it, and falls back to providerUrl
    // otherwise. No other check is made, so an unusable providerUrl is returned as is.
    val finalLink: String
        get() = if (ObjectHelper.isNotEmpty(link)) link else providerUrl

    // Writes fields in the exact sequence createFromParcel reads them. Moving, adding or dropping
    // any write shifts every later read and corrupts the rebuilt object.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(postId)
        parcel.writeString(title)
        parcel.writeString(time)
        parcel.writeString(location)
        parcel.writeString(description)
        // A null object is written as a single 0. A present one is written as 1 followed by its
        // own parcel data, so the reader knows whether to call the nested creator.
        if (descriptionRichText == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            descriptionRichText?.writeToParcel(parcel, flags)
        }
        parcel.writeString(text)
        parcel.writeString(background)
        parcel.writeString(link)
        parcel.writeString(providerUrl)
        parcel.writeString(type)
        parcel.writeString(rawLink)
        parcel.writeString(html)
        parcel.writeString(thumbnailUrl)
        // Lists use a flag, then a count, then each element. Two orders become 1, 2, order one,
        // order two. An empty list becomes 1, 0, which stays distinct from a null list written as
        // 0.
        if (primaryData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(primaryData!!.size)
            for (data in primaryData!!) {
                data.writeToParcel(parcel, flags)
            }
        }
        if (secondaryData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(secondaryData!!.size)
            for (data in secondaryData!!) {
                data.writeToParcel(parcel, flags)
            }
        }
        if (usersCCed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(usersCCed!!.size)
            for (data in usersCCed!!) {
                data.writeToParcel(parcel, flags)
            }
        }
        // The remaining nested objects follow the same 0/1 flag pattern as descriptionRichText, in
        // this fixed order.
        if (statusData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            statusData?.writeToParcel(parcel, flags)
        }
        if (appData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            appData?.writeToParcel(parcel, flags)
        }
        if (userList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userList?.writeToParcel(parcel, flags)
        }
        if (linkData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            linkData?.writeToParcel(parcel, flags)
        }
        if (timeData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            timeData?.writeToParcel(parcel, flags)
        }
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Rebuilds a TemplateData from a parcel produced by writeToParcel.
    class Creator : Parcelable.Creator<TemplateData> {

        override fun createFromParcel(parcel: Parcel): TemplateData {
            // Named arguments are evaluated in the order they are written, so this argument list
            // is the read order and must mirror writeToParcel. The `!!` reads match the five
            // non-null strings, which are always written as non-null.
            return TemplateData(
                    postId = parcel.readString(),
                    title = parcel.readString()!!,
                    time = parcel.readString(),
                    location = parcel.readString(),
                    description = parcel.readString(),
                    descriptionRichText = if (parcel.readInt() == 0) null else parcelableCreator<RichText>().createFromParcel(parcel),
                    text = parcel.readString(),
                    background = parcel.readString(),
                    link = parcel.readString()!!,
                    providerUrl = parcel.readString()!!,
                    type = parcel.readString()!!,
                    rawLink = parcel.readString()!!,
                    html = parcel.readString(),
                    thumbnailUrl = parcel.readString(),
                    primaryData = if (parcel.readInt() == 0) null else {
                        // The count is read only after a flag of 1. It presizes the list, and
                        // exactly n OrderData records are then consumed from the parcel.
                        val n = parcel.readInt()
                        ArrayList<OrderData>(n).apply {
                            for (i in 0 until n) {
                                val data = OrderData.CREATOR.createFromParcel(parcel)
                                add(data)
                            }
                        }
                    },
                    secondaryData = if (parcel.readInt() == 0) null else {
                        // Same as primaryData. It runs after primaryData has been fully consumed,
                        // so its flag is the next int in the parcel.
                        val n = parcel.readInt()
                        ArrayList<OrderData>(n).apply {
                            for (i in 0 until n) {
                                val data = OrderData.CREATOR.createFromParcel(parcel)
                                add(data)
                            }
                        }
                    },
                    usersCCed = if (parcel.readInt() == 0) null else {
                        // CCUserData elements come through the parcelize-generated creator. The
                        // other element types here use their own CREATOR.
                        val n = parcel.readInt()
                        ArrayList<CCUserData>(n).apply {
                            for (i in 0 until n) {
                                val data = parcelableCreator<CCUserData>().createFromParcel(parcel)
                                add(data)
                            }
                        }
                    },
                    statusData = if (parcel.readInt() == 0) null else parcelableCreator<ApprovalStatusData>().createFromParcel(parcel),
                    appData = if (parcel.readInt() == 0) null else parcelableCreator<ScheduledAppData>().createFromParcel(parcel),
                    userList = if (parcel.readInt() == 0) null else UserListData.CREATOR.createFromParcel(parcel),
                    linkData = if (parcel.readInt() == 0) null else parcelableCreator<EmbedlyInfo>().createFromParcel(parcel),
                    timeData = if (parcel.readInt() == 0) null else TemplateDataDate.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Returns an array of n nulls for the framework to fill. The framework uses it when it
         * unparcels arrays of this type.
         */
        override fun newArray(n: Int): Array<TemplateData?> {
            return arrayOfNulls(n)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateData> = Creator()
    }
}
