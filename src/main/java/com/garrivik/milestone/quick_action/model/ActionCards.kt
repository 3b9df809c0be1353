/*
 * Holds one card's name, type and url, and lets Android pass it between components as a Parcelable
 * by writing and reading the three strings in one fixed order.
 */
package com.garrivik.milestone.quick_action.model

import android.os.Parcel
import android.os.Parcelable

data class ActionCards (

    var cardName: String? = null,
    var cardType: String? = null,
    var url: String? = null

) : Parcelable {

    override fun toString(): String {
        return "ActionCards { cardName='$cardName', cardType='$cardType', url='$url' }"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel: cardName, then cardType, then
     * url. Swapping either side mixes up the fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cardName)
        out.writeString(cardType)
        out.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<ActionCards> {
        override fun createFromParcel(parcel: Parcel): ActionCards {
            return ActionCards(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ActionCards?> {
            return arrayOfNulls(size)
        }
    }
}
