/*
 * Builds FeedDetailViewModel instances for the lifecycle ViewModelProvider. It hands each one the
 * services, optional post, user id and name, spot id, group feed repository and coroutine context
 * provider captured when the factory is constructed, so every create call yields a new view model
 * sharing these same dependencies.
 */
package com.garrivik.milestone.home.feed.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.search.SearchService
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
class FeedDetailViewModelFactory(
    private val feedApiService: FeedApiService,
    private val searchService: SearchService,
    private val mPost: Post?,
    private val userId: String?,
    private val userName: String?,
    private val spotId: String,
    private val groupFeedRepository: GroupFeedRepository,
    private val coroutineContextProvider: ICoroutineContextProvider
) : ViewModelProvider.Factory {
    /**
     * The requested modelClass is never inspected, so the cast to T is unchecked and the warning
     * is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FeedDetailViewModel(
            feedApiService,
            searchService,
            mPost,
            userId,
            userName,
            spotId,
            groupFeedRepository,
            coroutineContextProvider
        ) as T
    }
}
