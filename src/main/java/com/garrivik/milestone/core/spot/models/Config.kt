package com.garrivik.milestone.core.spot.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The spot's app configuration, stored and parcelled with the spot.
 */
@Parcelize
class Config : Parcelable
