/*
 * Data class holding one LiteSpot, with generated equals, hashCode and copy.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.LiteSpot

data class LiteCurrentChannelSuccess(
    val data: LiteSpot
)
