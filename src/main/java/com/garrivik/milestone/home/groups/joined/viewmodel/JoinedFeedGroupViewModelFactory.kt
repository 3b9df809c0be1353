/*
 * Supplies ViewModelProvider with a JoinedFeedGroupViewModel built from the four dependencies
 * given to the constructor. Those dependencies are handed on unchanged, and each call to create
 * builds a new view model.
 */
package com.garrivik.milestone.home.groups.joined.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
class JoinedFeedGroupViewModelFactory(
    private val groupFeedRepository: GroupFeedRepository,
    private val feedGroupService: FeedGroupService,
    private val contextProvider: ICoroutineContextProvider,
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache
) :
    ViewModelProvider.Factory {
    /**
     * modelClass is never checked, so every request gets a JoinedFeedGroupViewModel. The unchecked
     * cast to T is what lets that one concrete type meet the generic signature.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return JoinedFeedGroupViewModel(
            groupFeedRepository,
            feedGroupService,
            contextProvider,
            spotHomeUtilsMemoryCache
        ) as T
    }
}
