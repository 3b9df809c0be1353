/*
 * Key/value entry filled from JSON and passed between Android components through a hand-written
 * Parcelable, so the parcel constructor must read fields in exactly the order writeToParcel writes
 * them.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Data() : Parcelable {
    @SerializedName("key")
    var key: String? = ""
    @SerializedName("value") var value: String? = ""
    @SerializedName("type") var type: String = ""
    @SerializedName("translate") var translate: Boolean = true
    @SerializedName("dateRange") var dateRange: OrderDataDateRange? = null
    @SerializedName("date") var date: ValueFormat? = null

    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        value = parcel.readString()
        // translate travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        translate = parcel.readByte() != 0.toByte()
        // type is non-null, so a null string read from the parcel falls back to empty.
        type = parcel.readString() ?: ""
        // Each nested value is read with its own class's loader; a null written by writeToParcel
        // reads back as null.
        dateRange = parcel.readParcelable<OrderDataDateRange>(OrderDataDateRange::class.java.classLoader)
        date = parcel.readParcelable<ValueFormat>(ValueFormat::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeByte(if (translate) 1 else 0)
        parcel.writeString(type)
        parcel.writeParcelable(dateRange, flags)
        parcel.writeParcelable(date, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
