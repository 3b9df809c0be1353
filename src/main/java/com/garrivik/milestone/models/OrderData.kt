/*
 * Holds an ordered group of Data entries, read by Gson from the "order" and "data" keys, and
 * carries it across a Parcel. The parcel layout is the order, then the list size, then each entry.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrderData(
    @SerializedName("order")
    var order: Int = 0,
    @SerializedName("data")
    var data: MutableList<Data> = arrayListOf()
): Parcelable, Comparable<OrderData> {
    /**
     * Compares by order alone, so two instances with equal order but different data compare as 0
     * while equals still tells them apart.
     */
    override fun compareTo(other: OrderData): Int = order.compareTo(other.order)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(order)
            writeInt(data.size)
            data.forEach{writeParcelable(it, flags)}
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderData> {
        override fun createFromParcel(parcel: Parcel): OrderData {
            val order = parcel.readInt()
            val size = parcel.readInt()
            // The size is read first so exactly that many entries are rebuilt with this class's
            // loader, in the order writeToParcel wrote them.
            val data = MutableList<Data?>(size){
                parcel.readParcelable(OrderData::class.java.classLoader)
            }
            @Suppress("UNCHECKED_CAST")
            return OrderData(order, data as MutableList<Data>)
        }

        override fun newArray(size: Int): Array<OrderData?> {
            return arrayOfNulls(size)
        }
    }
}
