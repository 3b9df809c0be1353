/*
 * Holds a user's id, name and two image references as Parcelable, Gson-mapped strings; id comes
 * from the "_id" key, and each field defaults to empty.
 */
package com.garrivik.milestone.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class CCUserData (
    @SerializedName("_id")
    var id: String = "",

    @SerializedName("name")
    var name: String = "",

    @SerializedName("thumbNailImage")
    var thumbNailImage: String = "",

    @SerializedName("profileImage")
    var profileImage: String = ""
) : Parcelable
