/*
 * Holds a single url string, read from the JSON key "url", passable as Parcelable.
 */
package com.garrivik.milestone.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class ScheduledAppData(
    @SerializedName("url")
    var url: String = ""
) : Parcelable
