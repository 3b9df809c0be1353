/*
 * Holds two reminder flags read from the JSON keys "1hour" and "1day", passed as Parcelable.
 */
package com.garrivik.milestone.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReminderType(
    @SerializedName("1hour") var oneHour: Boolean = false,
    @SerializedName("1day") var oneDay: Boolean = false
) : Parcelable
