/*
 * Holds one web app entry as a mutable data class that Jackson can build from JSON and that
 * Android can pass between components as a Parcelable. Equality and hashing look only at the id
 * and the modification date, so entries with different urls or names can still match. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, because a Parcel stores
 * no field names.
 */
package com.garrivik.milestone.core.webapps.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.models.SessionCookie
import com.garrivik.milestone.quick_action.model.ActionCards
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ObjectHelper
import java.util.Date
import java.util.Objects

/**
 * Unknown JSON keys are skipped instead of failing Jackson deserialization, so extra fields in the
 * input don't break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WebAppInfo(
        @LogField var _id: String = "",
        var modifiedAt: Date? = null,
        var createdAt: Date? = null,
        var url: String = "",
        var standalone: Boolean = false,
        var limitNotifications: Boolean = false,
        var icon: String = "",
        var type: String = "",
        var owner: String = "",
        var description: String = "",
        var name: String = "",
        var isExternal: String = "",
        var spotId: String = "",
        @SerializedName("session-cookie")
        var sessionCookie: SessionCookie? = null,
        var cmsURL: String = "",
        var hidden: Boolean = false,
        var theme_icon: String = "",
        var inAppBrowserTab: Boolean = false, // To let the web app open into a separate in app browser tab
        var cards: MutableList<ActionCards>? = ArrayList()
) : Parcelable {

    @Override
    override fun equals(other: Any?): Boolean {
        // Two WebAppInfo objects are equal when ObjectHelper.isExactlySame accepts their ids and
        // compareDate returns 0 for their modification dates; every other field is ignored.
        if (other is WebAppInfo) {
            return ObjectHelper.isExactlySame(_id, other._id) &&
                    DateTimeUtils.getInstance().compareDate(modifiedAt, other.modifiedAt) == 0
        }
        // Any other type falls through to Any's reference comparison, which is false for an object
        // of a different class.
        return super.equals(other)
    }

    @Override
    override fun hashCode(): Int {
        // Hashes the same two fields equals checks, so entries that differ only in other fields
        // land in the same hash bucket.
        return Objects.hash(_id, modifiedAt)
    }

    @Override
    override fun toString(): String {
        return "WebAppInfo(_id=$_id, modifiedAt=$modifiedAt, createdAt=$createdAt, url=$url, " +
                "standalone=$standalone, limitNotifications=$limitNotifications, icon=$icon, " +
                "type=$type, owner=$owner, description=$description, name=$name, " +
                "isExternal=$isExternal, spotId=$spotId, sessionCookie=$sessionCookie, " +
                "cmsURL=$cmsURL, hidden=$hidden, theme_icon=$theme_icon, " +
                "inAppBrowserTab=$inAppBrowserTab, cards=$cards)"
    }

    /**
     * Each !! throws if the parcel holds a null string at that slot; booleans come back from ints,
     * where nonzero means true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(WebAppInfo::class.java.classLoader),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) ArrayList<ActionCards>().apply {
                // A leading 1 means a count and that many cards follow, while 0 restores null; for
                // example 1, 2, card, card rebuilds a two-item list, and 1, 0 rebuilds an empty
                // one.
                val count = parcel.readInt()
                for (i in 0 until count) add(ActionCards.CREATOR.createFromParcel(parcel))
            } else null
    )

    @Override
    override fun describeContents(): Int {
        // 0 declares that the parceled contents include no file descriptors.
        return 0
    }

    @Override
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeSerializable(modifiedAt)
        parcel.writeSerializable(createdAt)
        parcel.writeString(url)
        parcel.writeInt(if (standalone) 1 else 0)
        parcel.writeInt(if (limitNotifications) 1 else 0)
        parcel.writeString(icon)
        parcel.writeString(type)
        parcel.writeString(owner)
        parcel.writeString(description)
        parcel.writeString(name)
        parcel.writeString(isExternal)
        parcel.writeString(spotId)
        parcel.writeParcelable(sessionCookie, flags)
        parcel.writeString(cmsURL)
        parcel.writeInt(if (hidden) 1 else 0)
        parcel.writeString(theme_icon)
        parcel.writeInt(if (inAppBrowserTab) 1 else 0)
        // apply returns the non-null list, so the elvis branch that writes 0 runs only when cards
        // is null.
        cards?.apply {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebAppInfo> {
            override fun createFromParcel(parcel: Parcel) = WebAppInfo(parcel)
            override fun newArray(size: Int): Array<WebAppInfo?> = arrayOfNulls(size)
        }
    }
}
