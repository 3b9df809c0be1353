/*
 * Holds a user record that Jackson deserializes while skipping unknown JSON properties, and that
 * moves between components as a Parcelable. Nullable numbers and maps are written behind an int
 * presence flag, while strings go straight to Parcel.writeString, which accepts null.
 * createFromParcel must consume values in exactly the sequence writeToParcel produces them, so
 * adding a field means changing both methods at the same position.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown=true)
data class User (
    var id: String? = null ,
    var joinedOn: Double? = null,
    var lastActiveChannel: String? = null,
    var lastFoundOn: Double? = null,
    var name: String? = null,
    var checkins: Map<String, Long>? = null,
    var status: String? = null,
    var modelName: String? = null,
    var scores: Map<String, Long>? = null
) : Parcelable {

    /**
     * Field order here matches the constructor order that Creator reads back, so reordering either
     * side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if(joinedOn == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(joinedOn!!)
        }
        parcel.writeString(lastActiveChannel)
        if(lastFoundOn == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(lastFoundOn!!)
        }
        parcel.writeString(name)
        // A map is written as a flag, an entry count, then key/value pairs; for example, checkins
        // of {"a" to 3} writes 1, 1, "a", 3L, and an empty map writes 1, 0.
        if(checkins == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(checkins!!.size)
            for((key,value) in checkins!!){
                parcel.writeString(key)
                parcel.writeLong(value)
            }
        }
        parcel.writeString(status)
        parcel.writeString(modelName)
        if(scores == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(scores!!.size)
            for((key, value) in scores!!){
                parcel.writeString(key)
                parcel.writeLong(value)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else {
                    val map = mutableMapOf<String,Long>()
                    val size = parcel.readInt()
                    repeat(size){
                        // Keys come from a Map<String, Long>, so each one is non-null when
                        // written; the !! depends on that stream layout.
                        map[parcel.readString()!!] = parcel.readLong()
                    }
                    map
                },
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else {
                    val map = mutableMapOf<String,Long>()
                    val size = parcel.readInt()
                    repeat(size){
                        map[parcel.readString()!!] = parcel.readLong()
                    }
                    map
                }
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }
}
