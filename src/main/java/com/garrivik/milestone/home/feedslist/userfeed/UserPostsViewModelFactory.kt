/*
 * Creates the view model for the user's posts screen when asked by a ViewModelProvider. The eight
 * dependencies given to this factory's constructor are held in private fields. On each request
 * they are passed on to `UserPostsViewModel` in the order its constructor takes them.
 */
package com.garrivik.milestone.home.feedslist.userfeed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.search.SearchService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils

/**
 * View model factory class from where ViewModel instance for UserPostsViewModel is created
 *
 * @param spotHomeUtilsMemoryCache Member of memoryCache class where the context,user preferences,utils class objects
 * are managed
 */
@ExcludeGenerated
class UserPostsViewModelFactory(
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    private val userRepository: UserRepository,
    private val translateRepository: TranslateRepository,
    private val searchService: SearchService,
    private val feedService: FeedApiService,
    private val activityPostsRepository: ActivityPostsRepository,
    private val feedUtils: FeedUtils,
    private val contextProvider: ICoroutineContextProvider,
) : ViewModelProvider.Factory {
    /**
     * The requested `modelClass` is not examined. Each call builds a new `UserPostsViewModel` from
     * the same held dependencies and casts it to the requested type T without checking it.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UserPostsViewModel(
            spotHomeUtilsMemoryCache,
            userRepository,
            translateRepository,
            searchService,
            feedService,
            activityPostsRepository,
            feedUtils,
            contextProvider
        ) as T
    }
}
