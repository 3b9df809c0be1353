/*
 * Builds a LikesViewModel from the API service and the post and comment ids, whatever class is
 * requested. The cast is unchecked, so callers must ask for a LikesViewModel.
 */
package com.garrivik.milestone.viewslikes.likes.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrivik.milestone.core.feed.FeedApiService

class LikeViewModelFactory(private val apiService: FeedApiService,
                           val postId: String?,
                           val commentId: String?) :
        ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return LikesViewModel(apiService, postId, commentId) as T
    }
}
