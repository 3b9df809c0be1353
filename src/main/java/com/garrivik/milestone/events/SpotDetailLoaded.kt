package com.garrivik.milestone.events

import com.garrivik.milestone.core.spot.models.Spot

/**
 * Posted when the details of a spot have been fetched and stored.
 */
data class SpotDetailLoaded(val spot: Spot)
