/*
 * Gives ViewModelProvider a way to build SplashViewModel, whose constructor needs four
 * dependencies; the factory holds them and passes them on.
 */
package com.garrivik.milestone.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.user.IUserService

class SplashViewModelFactory(
    private val spotService: ISpotService,
    private val userService: IUserService,
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val spotRepository: SpotRepository,
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds a new SplashViewModel from the held dependencies,
     * casting it to T without a check.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SplashViewModel(
            spotService, userService, coroutineContextProvider, spotRepository
        ) as T
    }
}
