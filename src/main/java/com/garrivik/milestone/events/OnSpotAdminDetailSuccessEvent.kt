/*
 * Wraps one SpotAdminDetail in a data class, which gives value-based equality and copy.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.core.spot.models.SpotAdminDetail

data class OnSpotAdminDetailSuccessEvent(val spotAdminDetail: SpotAdminDetail)
