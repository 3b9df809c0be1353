/*
 * Holds one approval status for display, as Gson-mapped strings that can be passed as a
 * Parcelable; every field defaults to an empty string when the object is built without it.
 */
package com.garrivik.milestone.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class ApprovalStatusData(

    @SerializedName("title")
    var title: String = "",

    @SerializedName("imageUrl")
    var imageUrl: String = "",

    @SerializedName("statusText")
    var statusText: String = "",

    @SerializedName("status")
    var status: String = "",

    @SerializedName("statusColor")
    var statusColor: String = "",

    @SerializedName("statusIcon")
    var statusIcon: String = ""
)  : Parcelable
