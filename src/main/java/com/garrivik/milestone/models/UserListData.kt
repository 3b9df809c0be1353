/*
 * Pairs a key with a list of CCUserData, mapped from JSON by Gson and written to a Parcel as the
 * key, an element count, then each element inline.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

class UserListData(
    @SerializedName("key")
    var key: String? = null,

    @SerializedName("value")
    var value: List<CCUserData> = arrayListOf()
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        // No per-element null flag is written because the list holds non-null elements; two
        // elements produce the key, 2, then both elements' bytes back to back.
        parcel.writeInt(value.size)
        value.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserListData> {
        override fun createFromParcel(parcel: Parcel): UserListData {
            val key = parcel.readString()
            val size = parcel.readInt()
            // Presizes the list to the stored count; the loop must read exactly that many elements
            // so the parcel is left positioned after this object.
            val list = ArrayList<CCUserData>(size)
            repeat(size){
                list.add(parcelableCreator<CCUserData>().createFromParcel(parcel))
            }
            return UserListData(key, list)
        }

        override fun newArray(size: Int): Array<UserListData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserListData> = Creator()
    }
}
