package com.garrivik.milestone.models.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A user's online state, as the user converters store it and the profile parcels it.
 */
@Parcelize
class Online : Parcelable
