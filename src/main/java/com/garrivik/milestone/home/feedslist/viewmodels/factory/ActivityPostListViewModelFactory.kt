/*
 * Hands ActivityPostListViewModel its ten collaborators, passing them in the same order its
 * constructor takes them. They are fixed when the factory is built. Each time the
 * ViewModelProvider calls create, the new view model gets the same spot, services, bus and
 * utilities.
 */
package com.garrivik.milestone.home.feedslist.viewmodels.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.home.feedslist.viewmodels.ActivityPostListViewModel
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FeedUtils
import com.squareup.otto.Bus

/**
 * Custom view model factory to create an instance of [ActivityPostListViewModel] with necessary
 * dependencies
 */
@Suppress("UNCHECKED_CAST")
class ActivityPostListViewModelFactory(
    private val currentSpotInfo: Spot,
    private val feedService: IFeedService,
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val activityPostsRepository: ActivityPostsRepository,
    private val logger: SCLogsManager,
    private val userRepository: UserRepository,
    private val spotApiService: SpotApiService,
    private val dateTimeUtil: DateTimeUtils,
    private val bus: Bus,
    private val feedUtils: FeedUtils
) : ViewModelProvider.Factory {

    /**
     * modelClass is never read. Whatever class is requested, an ActivityPostListViewModel comes
     * back under an unchecked cast to T, so this factory must only be used to obtain that type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ActivityPostListViewModel(
            currentSpotInfo,
            feedService,
            coroutineContextProvider,
            activityPostsRepository,
            logger,
            userRepository,
            spotApiService,
            dateTimeUtil,
            bus,
            feedUtils
        ) as T
    }

}
