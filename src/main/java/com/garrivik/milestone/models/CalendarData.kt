/*
 * Holds a calendar event's details, filled by Gson through the serialized names, and passes it
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order. The start and end dates travel as Serializable values.
 * actionId is marked LocalField and has no serialized name.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.parser.LocalField
import java.util.Date

data class CalendarData(var id: Int,
                        @SerializedName("title")
                        var title: String? = null,
                        @SerializedName("description")
                        var description: String? = null,
                        @SerializedName("location")
                        var location: String? = null,
                        @SerializedName("start")
                        var start: Date? = null,
                        @SerializedName("end")
                        var end: Date? = null,
                        @SerializedName("addToCalendarAction")
                        var addToCalendarAction: Int = 0,
                        @LocalField
                        var actionId: String? = null) : Parcelable {

     /**
      * Writes fields in constructor order. createFromParcel reads them back in this exact
      * sequence, so adding or reordering a field here needs the same change there.
      */
     override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(location)
        parcel.writeSerializable(start)
        parcel.writeSerializable(end)
        parcel.writeInt(addToCalendarAction)
        parcel.writeString(actionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalendarData> {
        override fun createFromParcel(parcel: Parcel): CalendarData {
            // Arguments map by position to constructor parameters and follow the write order
            // above.
            return CalendarData(parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readInt(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<CalendarData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * These codes are stored in addToCalendarAction. That field's default of 0 matches none of
     * them.
     */
    enum class AddToCalendarAction(val action: Int) {
        ADD_TO_CALENDAR(1),
        REMOVE_FROM_CALENDAR(2),
        UPDATE_CALENDAR(3)
    }
}
