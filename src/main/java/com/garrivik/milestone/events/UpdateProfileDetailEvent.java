package com.garrivik.milestone.events;

import com.garrivik.milestone.models.response.UserProfileModel;

/**
 * Carries a user's profile as the server returned it.
 */
public class UpdateProfileDetailEvent {
    private final UserProfileModel userProfileModel;

    public UpdateProfileDetailEvent(UserProfileModel userProfileModel) {
        this.userProfileModel = userProfileModel;
    }

    public UserProfileModel getUserProfileModel() {
        return userProfileModel;
    }
}
