/*
 * Carries details about the client app; Gson uses the property names as keys, except that
 * acceptLanguage is sent as "accept-language".
 */
package com.garrivik.milestone.models.request

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize data class App(
    var version: String? = "",
    var isGroupE: Boolean = false,
    var isEnterprise: Boolean = false,
    var bundleId: String? = "",
    @SerializedName("accept-language") var acceptLanguage: String? = ""
) : Parcelable
