/*
 * Builds GroupMemberListViewModel for ViewModelProvider from the feed group service, chat service
 * and coroutine context provider it holds. The arguments are passed in the view model's
 * constructor order.
 */
package com.garrivik.milestone.home.groups.viewmodelfactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.chat.IChatService
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.home.groups.viewmodels.GroupMemberListViewModel
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Creates the GroupMemberListViewModel with its services, whatever model class is asked for.
 */
@ExcludeGenerated
class GroupMemberListViewModelFactory(
    private val feedGroupService: IFeedGroupService,
    private val chatService: IChatService,
    private val coroutineContextProvider: ICoroutineContextProvider
) : ViewModelProvider.Factory {

    /**
     * modelClass is never read, and the erased cast cannot catch a request for another class. Such
     * a mismatch would fail later, in the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GroupMemberListViewModel(feedGroupService, chatService, coroutineContextProvider) as T
}
