/*
 * Lets ViewModelProvider build a UserViewModel with four dependencies, passed through unchanged.
 */
package com.garrivik.milestone.user.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.core.user.UserRepository

class UserViewModelFactory(
        private val spotService: ISpotService,
        private val userService: IUserService,
        private val dispatchers: ICoroutineContextProvider,
        private val userRepository: UserRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each call builds a new UserViewModel whatever modelClass names. The cast to T is
        // unchecked, so the result matches only a request for UserViewModel or a supertype.
        return UserViewModel(spotService, userService, dispatchers, userRepository) as T
    }
}
