/*
 * Hands ViewModelProvider an ExploreGroupListViewModel built from the four dependencies given to
 * the constructor: the feed group service, coroutine context provider, group feed repository and
 * home memory cache. The factory holds them only to pass them on.
 */
package com.garrivik.milestone.home.groups.viewmodelfactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.viewmodels.ExploreGroupListViewModel
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Creates the ExploreGroupListViewModel with its services, whatever model class is asked for.
 */
@ExcludeGenerated
class ExploreGroupListViewModelFactory(
    private val feedGroupService: IFeedGroupService,
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val groupFeedRepository: GroupFeedRepository,
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache
) : ViewModelProvider.Factory {

    /**
     * modelClass is never read. Because T is erased at runtime, this cast checks nothing, so a
     * wrong type would fail only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ExploreGroupListViewModel(feedGroupService, coroutineContextProvider, groupFeedRepository, spotHomeUtilsMemoryCache) as T
}
