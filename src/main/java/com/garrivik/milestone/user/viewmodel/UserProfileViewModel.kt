/*
 * Asks the user service for a profile and passes the result, which arrives as an Otto bus event,
 * to the UI as a UserProfileDataModel. The view model registers on the bus when created and
 * unregisters when cleared. isProfileApiCalled gates both handlers, so only a result that follows
 * this model's own request is forwarded. The flag is reset after the first success or failure.
 */
package com.garrivik.milestone.user.viewmodel

import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.UpdateProfileDetailEvent
import com.garrivik.milestone.events.UserProfileFailedEvent
import com.garrivik.milestone.utils.ExcludeGenerated
import com.squareup.otto.Subscribe

class UserProfileViewModel(private val userService: IUserService,
                           private val userRepository: UserRepository) : BaseViewModel() {

    var isProfileApiCalled: Boolean = false

    init {
        registerEventBus()
    }

    @ExcludeGenerated
    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * A null id sends no request and leaves the flag unchanged.
     */
    fun getUserProfile(userId: String?) {
        userId?.let {
            isProfileApiCalled = true
            userService.getUserProfile(it)
        }
    }

    @Subscribe
    fun onUserProfileReceived(event: UpdateProfileDetailEvent) {
        if (isProfileApiCalled) {
            sendUIEvent(UserProfileDataModel.OnUserProfile(event.userProfileModel))
            isProfileApiCalled = false
        }
    }

    @Subscribe
    fun onUserProfileFailed(event: UserProfileFailedEvent) {
        if (isProfileApiCalled) {
            sendUIEvent(UserProfileDataModel.ShowToastMessage(event.message))
            isProfileApiCalled = false
        }
    }
}
