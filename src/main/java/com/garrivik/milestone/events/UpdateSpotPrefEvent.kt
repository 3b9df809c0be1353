package com.garrivik.milestone.events

import com.garrivik.milestone.models.SpotPreferences

/**
 * Carries the spot preferences after an update, or the error when it failed.
 */
data class UpdateSpotPrefEvent(
    val spotPreferenceResponse: SpotPreferences?,
    val errorMessage: String?,
    val userId: String?
)
