/*
 * Carries a type string, an optional date range and an optional date value, mapped from JSON by
 * Gson through the serialized names and passed between Android components as a Parcelable.
 * writeToParcel and Creator.createFromParcel must handle the same fields in the same order: type,
 * then the range flag and range, then the date flag and date.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class TemplateDataDate(
    @SerializedName("type")
    var type: String = "",

    @SerializedName("dateRange")
    var dateRange: OrderDataDateRange? = null,

    @SerializedName("date")
    var date: ValueFormat? = null
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // Each nullable part is preceded by a presence flag (0 = null, 1 = present)
        val dateRange = this.dateRange
        if (dateRange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dateRange.writeToParcel(parcel, flags)
        }
        val date = this.date
        if (date == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            date.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TemplateDataDate> {
        /**
         * Reads in write order; a flag of 0 yields null without consuming any nested bytes, while
         * any other value hands the parcel to the nested creator.
         */
        override fun createFromParcel(parcel: Parcel): TemplateDataDate {
            return TemplateDataDate(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else OrderDataDateRange.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) parcelableCreator<ValueFormat>().createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<TemplateDataDate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateDataDate> = Creator()
    }
}
