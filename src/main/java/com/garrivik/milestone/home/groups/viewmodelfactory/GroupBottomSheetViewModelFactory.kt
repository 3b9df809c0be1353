/*
 * Builds GroupBottomSheetViewModel for ViewModelProvider from the feed group service and coroutine
 * context provider it was given, passing them on unchanged.
 */
package com.garrivik.milestone.home.groups.viewmodelfactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.home.groups.viewmodels.GroupBottomSheetViewModel
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Creates the GroupBottomSheetViewModel with its services, whatever model class is asked for.
 */
@ExcludeGenerated
class GroupBottomSheetViewModelFactory(
    private val feedGroupService: IFeedGroupService,
    private val coroutineContextProvider: ICoroutineContextProvider
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked because T is erased and modelClass is ignored. A request for another
     * class would fail only when the caller uses the returned object.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GroupBottomSheetViewModel(feedGroupService, coroutineContextProvider) as T
}
