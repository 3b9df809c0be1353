package com.garrivik.milestone.core.spot.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One choice of a custom field's list.
 */
@Parcelize
data class FieldOption(var value: String? = null) : Parcelable
