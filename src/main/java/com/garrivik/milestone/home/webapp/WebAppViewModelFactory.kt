/*
 * Builds the WebAppViewModel for ViewModelProvider, giving each instance the repository, app
 * service and coroutine context provider that the factory was constructed with.
 */
package com.garrivik.milestone.home.webapp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.apps.IAppService
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.home.webapp.viewmodel.WebAppViewModel
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
class WebAppViewModelFactory(private val webAppRepository: WebAppRepository,
                             private val appService: IAppService,
                             private val coroutineContextProvider: ICoroutineContextProvider)
    : ViewModelProvider.Factory {

    /**
     * modelClass is never checked; every call builds a new WebAppViewModel and casts it to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        WebAppViewModel(webAppRepository, appService, coroutineContextProvider) as T
}
