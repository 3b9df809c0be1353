/*
 * Builds a GroupPostListViewModel for a ViewModelProvider from nine dependencies captured at
 * construction, passing them in the view model's constructor order. Each instance it creates
 * receives the same group feed repository, spot, services and bus.
 */
package com.garrivik.milestone.home.feedslist.viewmodels.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.feedslist.repository.GroupPostsRepository
import com.garrivik.milestone.home.feedslist.viewmodels.GroupPostListViewModel
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.FeedUtils
import com.squareup.otto.Bus

@Suppress("UNCHECKED_CAST")
class GroupPostListViewModelFactory(
    private val groupFeedRepository: GroupFeedRepository,
    private val currentSpotInfo: Spot,
    private val feedService: IFeedService,
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val logger: SCLogsManager,
    private val bus: Bus,
    private val groupPostsRepository: GroupPostsRepository,
    private val userRepository: UserRepository,
    private val feedUtils: FeedUtils
) : ViewModelProvider.Factory {
    /**
     * The requested modelClass is ignored and the result is cast to T without a check, which the
     * Suppress annotation silences. Ask this factory only for GroupPostListViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GroupPostListViewModel(groupFeedRepository,
            currentSpotInfo,
            feedService,
            coroutineContextProvider,
            logger,
            bus,
            groupPostsRepository,
            userRepository,
            feedUtils
        ) as T
    }

}
