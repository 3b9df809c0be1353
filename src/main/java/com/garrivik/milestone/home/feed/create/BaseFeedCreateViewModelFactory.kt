/*
 * Builds the view model for the post-creation screen from five injected dependencies, so that the
 * lifecycle library can create it with constructor arguments rather than with a no-argument
 * default.
 */
package com.garrivik.milestone.home.feed.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager

class BaseFeedCreateViewModelFactory(
    private val userRepository: UserRepository,
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    private val feedApiService: FeedApiService,
    private val logger: SCLogsManager,
    private val coroutineContextProvider: ICoroutineContextProvider
) : ViewModelProvider.Factory {

    /**
     * The modelClass argument is ignored, so every call returns a new BaseFeedCreateViewModel. The
     * cast to T is unchecked, so a request for another class fails later, where the caller uses
     * the result as that type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BaseFeedCreateViewModel(
            userRepository = userRepository,
            spotHomeUtilsMemoryCache = spotHomeUtilsMemoryCache,
            feedApiService = feedApiService,
            logger = logger,
            coroutineContextProvider = coroutineContextProvider
        ) as T
    }
}
