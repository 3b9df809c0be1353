/*
 * Carries a task's text, assignee count, dates, completing users and reminder type, and moves them
 * through an Android Parcel by hand. writeToParcel writes the fields in a fixed order and puts a
 * 0/1 presence flag before each nullable nested object. createFromParcel reads them back in
 * exactly that order, so any field that is added or moved must change on both sides together.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class TaskData(
    var type: String = "",
    var title: String = "",
    var description: String = "",
    var taskImage: String = "",
    var totalAssigneesCount: Int = 0,
    var dueDate: Date? = null,
    var createdAt: Date? = null,
    var completedUser: SpotUser? = null,
    var completedUsers: List<SpotUser> = emptyList(),
    var reminderType: ReminderType? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(taskImage)
        parcel.writeInt(totalAssigneesCount)
        // Dates go through Java serialization, and a null date comes back as null through the
        // Date? cast.
        parcel.writeSerializable(dueDate)
        parcel.writeSerializable(createdAt)
        // For example, a null completedUser writes only 0, and the reader sees 0 and skips the
        // nested read.
        parcel.writeInt(if (completedUser == null) 0 else 1)
        completedUser?.writeToParcel(parcel, flags)
        // The count tells the reader how many SpotUser reads to repeat; an empty list writes 0.
        parcel.writeInt(completedUsers.size)
        completedUsers.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (reminderType == null) 0 else 1)
        reminderType?.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TaskData> {
        override fun createFromParcel(parcel: Parcel): TaskData {
            return TaskData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) null else SpotUser.CREATOR.createFromParcel(parcel),
                ArrayList<SpotUser>().apply {
                    repeat(parcel.readInt()) {
                        add(SpotUser.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else parcelableCreator<ReminderType>().createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<TaskData?> {
            return arrayOfNulls(size)
        }
    }
}
