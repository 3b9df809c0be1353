/*
 * ViewModelProvider factory that always builds a PostInteractionsViewModel from the service, ids
 * and screen mode it was given.
 */
package com.garrivik.milestone.viewslikes.views.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrivik.milestone.core.feed.FeedApiService

class PostInteractionsViewModelFactory(private val apiService: FeedApiService,
                                       val postId: String?,
                                       val chatId: String?,
                                       private val mScreenMode: String
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The result is cast to the requested type without checking modelClass.
        return PostInteractionsViewModel(apiService, postId, chatId, mScreenMode) as T
    }
}
