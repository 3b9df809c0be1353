/*
 * Carries a push notification's fields so Jackson can build them from JSON and Android can pass
 * them between components as a Parcelable. A Parcel holds no field names, so writeToParcel and
 * CREATOR.createFromParcel must handle every field in the same order and encoding; adding or
 * moving a property means changing both together.
 */
package com.garrivik.milestone.core.push_notification

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PushNotificationData(
    var isFrom_notification: Boolean = false,
    var incrementedValue: Long = 0L,
    var notifId: String = "",
    var notifType: Int = 0,
    var spotId: String? = null,
    var postId: String? = null,
    var chatId: String? = null,
    var groupId: String? = null,
    var bot: Boolean? = null,
    var app: String? = null,
    var url: String? = null,
    var message: String? = null,
    var targetUser: String? = null,
    var notifTime: Long = 0L,
    var spotName: String? = null,
    var groupName: String? = null,
    var username: String? = null,
    var pnId: String? = null,
    var isTask: Boolean = false
): Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as ints, 1 for true and 0 for false, and any non-zero value reads
        // back as true.
        parcel.writeInt(if (isFrom_notification) 1 else 0)
        parcel.writeLong(incrementedValue)
        parcel.writeString(notifId)
        parcel.writeInt(notifType)
        parcel.writeString(spotId)
        parcel.writeString(postId)
        parcel.writeString(chatId)
        parcel.writeString(groupId)
        // A null bot is written as a single 0; otherwise a 1 marker precedes the value
        parcel.writeInt(bot?.let {
            // The marker lands before the value because the let block runs while the outer
            // writeInt argument is computed; bot = false writes 1 then 0, which reads back as
            // false.
            parcel.writeInt(1)
            if (it) 1 else 0
        } ?: 0)
        parcel.writeString(app)
        parcel.writeString(url)
        parcel.writeString(message)
        parcel.writeString(targetUser)
        parcel.writeLong(notifTime)
        parcel.writeString(spotName)
        parcel.writeString(groupName)
        parcel.writeString(username)
        parcel.writeString(pnId)
        parcel.writeInt(if (isTask) 1 else 0)
    }

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushNotificationData> {
        override fun createFromParcel(parcel: Parcel): PushNotificationData {
            // The non-null assertion on notifId holds for parcels from writeToParcel, since
            // notifId is always written as a non-null String.
            return PushNotificationData(
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PushNotificationData?> {
            // Every slot starts null.
            return arrayOfNulls(size)
        }
    }
}
