/*
 * Wraps the action cookie parameters from the JSON "actions" key so they can be passed between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must read and write
 * the same single field in the same order.
 */
package com.garrivik.milestone.core.spot.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Tokens : Parcelable {
    @SerializedName("actions")
    var actionCookieParams: ActionsCookieParams? = null

    constructor(parcel: Parcel) {
        actionCookieParams =
            parcel.readParcelable<ActionsCookieParams>(ActionsCookieParams::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(actionCookieParams, flags)
    }

    override fun toString(): String {
        return "Tokens{" +
                "actionCookieParams='" + actionCookieParams + '\''.toString() +
                '}'.toString()
    }

    /**
     * Android looks up this static CREATOR to rebuild Tokens from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Tokens> {
        override fun createFromParcel(parcel: Parcel): Tokens {
            return Tokens(parcel)
        }

        override fun newArray(size: Int): Array<Tokens?> {
            return arrayOfNulls(size)
        }
    }
}
