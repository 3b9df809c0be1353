package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.UserProfileModel

/**
 * Carries the signed-in user's own profile as the server returned it.
 */
data class UpdateProfileFromServerEvent(val userProfileModel: UserProfileModel)
