/*
 * Supplies ViewModelProvider with a NotificationSettingsViewModel built from the given service and
 * coroutine context provider, whatever modelClass is requested.
 */
package com.garrivik.milestone.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.spot.SpotApiService

class NotificationSettingsViewModelFactory (private val spotApiService: SpotApiService, private val coroutineContextProvider: ICoroutineContextProvider) : ViewModelProvider.Factory {

    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        return NotificationSettingsViewModel(spotApiService, coroutineContextProvider) as T
    }
}
