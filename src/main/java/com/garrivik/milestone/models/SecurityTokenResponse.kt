/*
 * Adds an optional Result, with its csrf and xsrf strings, to BaseResponse, and parcels only that
 * result field by hand.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable

import com.garrivik.milestone.models.response.BaseResponse

class SecurityTokenResponse() : BaseResponse(), Parcelable {

    constructor(parcel: Parcel) : this() {
        // The Result class loader lets readParcelable find Result's CREATOR; a null result written
        // by writeToParcel reads back as null.
        result = parcel.readParcelable(Result::class.java.classLoader)
    }

    var result: Result? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(result, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : android.os.Parcelable.Creator<SecurityTokenResponse> {
        override fun createFromParcel(parcel: Parcel): SecurityTokenResponse {
            return SecurityTokenResponse(parcel)
        }

        override fun newArray(size: Int): Array<SecurityTokenResponse?> {
            return arrayOfNulls(size)
        }
    }
}
