/*
 * Factory that builds a SpotlightViewModel from the feed service and coroutine context provider it
 * was given.
 */
package com.garrivik.milestone.home.spotlight

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.FeedApiService

class SpotlightViewModelProvider(private val feedService: FeedApiService,
                                 private val contextProvider: ICoroutineContextProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and casts, so any requested class receives a SpotlightViewModel.
        return SpotlightViewModel(feedService, contextProvider) as T
    }
}
