/*
 * Wraps one data string so it can be passed between components as Parcelable.
 */
package com.garrivik.milestone.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class RichText(
    var data: String = ""
) : Parcelable {

    override fun toString(): String {
        return "RichText(data='$data')"
    }
}
