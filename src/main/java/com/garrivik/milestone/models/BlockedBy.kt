/*
 * Identifies what blocks an item by name and id, with id read from the "_id" key by Gson, and is
 * Parcelable; Jackson ignores unknown JSON properties.
 */
package com.garrivik.milestone.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class BlockedBy(

    @SerializedName("name")
    var name: String = "",

    @SerializedName("_id")
    var id: String = ""
) : Parcelable
