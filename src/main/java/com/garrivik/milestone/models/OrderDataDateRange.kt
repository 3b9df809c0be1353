/*
 * Carries an optional start and end ValueFormat, read by Gson from "startDate" and "endDate",
 * across a Parcel. Each date is written as a presence flag, 0 for null and 1 otherwise, followed
 * by the date's own fields when present. createFromParcel reads the flags back in the same order.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class OrderDataDateRange(
    @SerializedName("startDate")
    var startDate: ValueFormat? = null,
    @SerializedName("endDate")
    var endDate: ValueFormat? = null
) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            if (startDate == null) writeInt(0)
            else {
                writeInt(1)
                // The value's fields go inline, not through writeParcelable, so no class name is
                // stored and the reader must call ValueFormat's creator directly.
                startDate!!.writeToParcel(dest, flags)
            }
            if (endDate == null) writeInt(0)
            else {
                writeInt(1)
                endDate!!.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderDataDateRange> {
        override fun createFromParcel(parcel: Parcel): OrderDataDateRange {
            // Each flag is read before its value; a 0 flag yields null and consumes nothing more.
            val startDate =
                if (parcel.readInt() == 0) null else parcelableCreator<ValueFormat>().createFromParcel(parcel)
            val endDate = if (parcel.readInt() == 0) null else parcelableCreator<ValueFormat>().createFromParcel(parcel)
            return OrderDataDateRange(startDate, endDate)
        }

        override fun newArray(size: Int): Array<OrderDataDateRange?> {
            return arrayOfNulls(size)
        }
    }
}
