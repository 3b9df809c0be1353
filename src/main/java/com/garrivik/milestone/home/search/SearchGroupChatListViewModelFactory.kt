/*
 * Builds SearchGroupChatListViewModel for ViewModelProvider, passing in the search mode and the
 * three dependencies that the model takes as constructor arguments.
 */
package com.garrivik.milestone.home.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.group.IFeedGroupService

class SearchGroupChatListViewModelFactory(
    private val searchIn : String,
    private val groupFeedRepository: GroupFeedRepository,
    private val feedGroupService: IFeedGroupService,
    private val coroutineContextProvider: ICoroutineContextProvider,
    ): ViewModelProvider.Factory {

    /**
     * modelClass is never checked; each call returns a new SearchGroupChatListViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchGroupChatListViewModel(
            searchIn,
            groupFeedRepository,
            feedGroupService,
            coroutineContextProvider
        ) as T
    }
}
