/*
 * Describes one server-defined custom input field. It holds the name, placeholder, default,
 * channel, read-only and required flags, options and input type, plus selectedValue, which is
 * marked @LocalField. Every constructor parameter has a default. writeToParcel and
 * Creator.createFromParcel must walk the fields in the same order, and the companion's CREATOR
 * exposes the Creator to Android.
 */
package com.garrivik.milestone.core.spot.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.parser.LocalField

/**
 * This class is used to map the response data for custom fields.
 */
data class CustomFieldDetails(
    @SerializedName("_id") var id: String = "",
    @SerializedName("fieldName") var fieldName: String = "",
    @SerializedName("placeholder") var placeholder: String = "",
    @SerializedName("defaultValue") var defaultValue: String = "",
    @SerializedName("_channel") var channelId: String = "",
    @SerializedName("readOnly") var isReadOnly: Boolean = false,
    @SerializedName("required") var isRequired: Boolean = false,
    @SerializedName("options") var options: List<FieldOption> = emptyList(),
    @SerializedName("inputType") var inputType: String = "",
    @LocalField
    var selectedValue: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(fieldName)
        parcel.writeString(placeholder)
        parcel.writeString(defaultValue)
        parcel.writeString(channelId)
        // Booleans are stored as ints, 1 for true and 0 for false. Reading treats any nonzero
        // value as true.
        parcel.writeInt(if (isReadOnly) 1 else 0)
        parcel.writeInt(if (isRequired) 1 else 0)
        // The count goes before the options so the reader knows how many parcelables follow. For
        // example, two options write 2 and then two entries.
        parcel.writeInt(options.size)
        options.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeString(inputType)
        parcel.writeString(selectedValue)
    }

    class Creator : Parcelable.Creator<CustomFieldDetails> {
        override fun createFromParcel(parcel: Parcel): CustomFieldDetails {
            // Reads follow the exact write order. The !! holds because these properties are
            // non-null when written.
            val id = parcel.readString()!!
            val fieldName = parcel.readString()!!
            val placeholder = parcel.readString()!!
            val defaultValue = parcel.readString()!!
            val channelId = parcel.readString()!!
            val isReadOnly = parcel.readInt() != 0
            val isRequired = parcel.readInt() != 0
            val optionsCount = parcel.readInt()
            val options = ArrayList<FieldOption?>(optionsCount)
            repeat(optionsCount) {
                // readParcelable may return null, which is why the list element type is nullable
                // until the cast below.
                options.add(parcel.readParcelable(CustomFieldDetails::class.java.classLoader))
            }
            val inputType = parcel.readString()!!
            // selectedValue is the only nullable string, so it is read without !!.
            val selectedValue = parcel.readString()
            // The cast reuses the same list as List<FieldOption> without checking its entries for
            // null.
            @Suppress("UNCHECKED_CAST")
            return CustomFieldDetails(id, fieldName, placeholder, defaultValue,
                channelId, isReadOnly, isRequired, options as List<FieldOption>, inputType, selectedValue)
        }

        override fun newArray(size: Int): Array<CustomFieldDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomFieldDetails> = Creator()
    }
}
