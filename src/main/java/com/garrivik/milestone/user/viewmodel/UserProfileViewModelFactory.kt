/*
 * Lets ViewModelProvider build a UserProfileViewModel from the given service and repository;
 * create ignores modelClass and returns that view model cast to T.
 */
package com.garrivik.milestone.user.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.milestone.core.user.IUserService
import com.garrivik.milestone.core.user.UserRepository

class UserProfileViewModelFactory(private val userService: IUserService,
                                  private val userRepository: UserRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UserProfileViewModel(userService, userRepository) as T
    }
}
