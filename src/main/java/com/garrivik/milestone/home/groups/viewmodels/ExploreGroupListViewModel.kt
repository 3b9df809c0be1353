/*
 * Loads pages of groups that the user has not joined for a spot, caches the first page in
 * GroupFeedRepository, and records groups the user joins. fetchFeedGroupUnjoinedData launches the
 * service call on the IO context. The page arrives later as an UnjoinedFeedGroupSuccessEvent or
 * UnjoinedFeedGroupFailureEvent on the Otto bus. The handlers write to the repository and forward
 * ExploreGroupListDataModel UI events. The bus is registered in init and released in onCleared.
 */
package com.garrivik.milestone.home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.feed.group.IFeedGroupService
import com.garrivik.milestone.events.OnUserJoinedGroupSuccessEvent
import com.garrivik.milestone.events.UnjoinedFeedGroupFailureEvent
import com.garrivik.milestone.events.UnjoinedFeedGroupSuccessEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.datamodels.ExploreGroupListDataModel
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe
import kotlinx.coroutines.launch

class ExploreGroupListViewModel(
        private val feedGroupService: IFeedGroupService,
        private val coroutineContextProvider: ICoroutineContextProvider,
        private val groupFeedRepository: GroupFeedRepository,
        private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache

) : BaseViewModel() {

    /**
     * Set when a page request starts and cleared only in onUnjoinedGroupListSuccess.
     */
    var isLoading = false

    init {
        subscribeEvents()
    }

    fun subscribeEvents() {
        SCLogsManager.getSCLogger().logDebug("subscribeEvents")
        registerEventBus()
    }

    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * An empty spotId, as judged by ObjectHelper.isEmpty, is only logged, with no request, loader
     * or isLoading change. Page 0 shows no pagination loader, while any later page, for example 2,
     * sends UpdatePaginationLoader(true) first.
     */
    fun fetchFeedGroupUnjoinedData(spotId: String?, pageNumber: Int) {
        if (ObjectHelper.isEmpty(spotId))
            SCLogsManager.getSCLogger().logDebug("Spot id is empty | $spotId")
        else {
            isLoading = true
            if (pageNumber > 0) sendUIEvent(ExploreGroupListDataModel.UpdatePaginationLoader(true))
            viewModelScope.launch(coroutineContextProvider.io) {
                feedGroupService.fetchFeedGroupUnjoinedData(spotId, pageNumber)
            }
        }
    }

    @Subscribe
    fun onUnjoinedGroupListSuccess(event: UnjoinedFeedGroupSuccessEvent) {
        isLoading = false
        // The first page replaces the cached unjoined groups
        if (event.pageNumber == 0) {
            // The delete uses the memory cache's currentSpotId, not the spotId passed to the
            // fetch. It runs even when groupsList is null, in which case nothing is saved back.
            groupFeedRepository.deleteGroupsFromDb(spotHomeUtilsMemoryCache.currentSpotId, false)
            event.groupsList?.let {
                groupFeedRepository.saveGroupListIntoDB(it)
            }
        }

        // Later pages reach the UI without any database write, and a null groupsList is forwarded
        // as is.
        sendUIEvent(ExploreGroupListDataModel.OnExploreListReceived(event.pageNumber, event.groupsList))
        sendUIEvent(ExploreGroupListDataModel.UpdatePaginationLoader(false))
    }

    @Subscribe
    fun onUnjoinedFeedGroupFailureEvent(event: UnjoinedFeedGroupFailureEvent) {
        // A failure only hides the pagination loader.
        sendUIEvent(ExploreGroupListDataModel.UpdatePaginationLoader(false))
    }

    @Subscribe
    fun onGroupJoin(event: OnUserJoinedGroupSuccessEvent) {
        val group = event.group
        // The joined defaults are filled in only when status is null; a group that already has a
        // status is stored unchanged. The group is stored before the UI event is sent.
        if (group.status == null) {
            group.status = "joined"
            group.isMember = true
            group.isNotify = true
        }
        groupFeedRepository.storeSingleGroup(group)
        sendUIEvent(ExploreGroupListDataModel.OnGroupJoin(group))
    }
}
