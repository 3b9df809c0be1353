package com.garrivik.milestone.models.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A user's presence: status and web each read "ONLINE" while the user is online there.
 */
@Parcelize
data class Online(
    var status: String? = null,
    var web: String? = null
) : Parcelable
