package com.garrivik.milestone.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The cookie a web app needs before it loads: its name, value and expiry time.
 */
@Parcelize
data class SessionCookie(
    var name: String = "",
    var value: String? = null,
    var expiry: Long = 0L
) : Parcelable
