/*
 * Holds a nullable Date and its format string; Gson maps them to the "value" and "format" keys.
 */
package com.garrivik.milestone.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
data class ValueFormat(
    @SerializedName("value") var value: Date? = null,
    @SerializedName("format") var format: String = ""
) : Parcelable
