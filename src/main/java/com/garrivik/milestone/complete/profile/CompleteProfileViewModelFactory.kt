/*
 * Builds CompleteProfileViewModel for ViewModelProvider from its four dependencies.
 */
package com.garrivik.milestone.complete.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.FileUtils

class CompleteProfileViewModelFactory(private val userService: UserService,
                                      private val userRepository: UserRepository,
                                      private val logger: SCLogsManager,
                                      private val fileUtil: FileUtils)
    : ViewModelProvider.Factory {

    /**
     * Returns a CompleteProfileViewModel whatever modelClass is requested, cast to T without a
     * check.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CompleteProfileViewModel(userService, userRepository, logger, fileUtil) as T
    }
}
