/*
 * Carries one immutable Spot; equality follows Spot's own equals.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.core.spot.models.Spot

data class FetchChannelById(
    val spotInfo: Spot
)
