/*
 * Runs user, group and post searches through shared services and turns the results into UI events.
 * Results do not come back as return values; they arrive through Otto `@Subscribe` handlers. The
 * init block registers on the event bus and fills one reusable user request with the current user
 * and spot, and `onCleared` unregisters. Each handler sends its UI event only while
 * `viewModelAttached` is true.
 */
package com.garrivik.milestone.search

import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.feed.group.FeedGroupService
import com.garrivik.milestone.core.search.SearchService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.JoinedFeedGroupSearchSuccessEvent
import com.garrivik.milestone.events.SearchPostWithTextResponse
import com.garrivik.milestone.events.SearchUserWithTextResponse
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.request.SearchPostWithTextRequest
import com.garrivik.milestone.models.request.SearchUserRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

class SearchHomeViewModel : BaseViewModel() {

    /**
     * This request lives as long as the view model, and `searchUser` overwrites only `searchText`,
     * so user and channel keep the values set in init.
     */
    private val searchUserRequest = SearchUserRequest()

    init {
        registerEventBus()
        searchUserRequest._user = UserRepository.instance.currentUserId
        // The current spot is read once here, so `searchGroup` keeps using this channel even if
        // the spot changes later.
        searchUserRequest._channel = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
    }

    override fun onCleared() {
        super.onCleared()
        unRegisterEventBus()
    }

    fun searchUser(searchText: String) {
        searchUserRequest.searchText=searchText
        SearchService.getInstance().searchUser(searchUserRequest)
    }

    fun searchGroup(searchText: String){
        FeedGroupService.getInstance().fetchFeedGroupdata(searchUserRequest._channel,0,searchText)
    }

    fun search(searchRequest:SearchPostWithTextRequest) {
        // Progress is sent before the request is made.
        sendUIEvent(SearchHomeUISealedModel.ShowProgress)
        SearchService.getInstance().searchPostWithText(searchRequest)
    }

    @Subscribe
    fun onUserSearchResult(searchPostWithTextResponse: SearchUserWithTextResponse) {
        // Sorted in SpotUser's natural order; the event's own list is left as it came.
        val userList = searchPostWithTextResponse.userList.sorted()
        // A result that arrives after detach is dropped, not queued.
        if(viewModelAttached) {
            sendUIEvent(SearchHomeUISealedModel.OnUserSearchResult(userList))
        }
    }



    @Subscribe
    fun onJoinedGroupSearchSuccess(event:JoinedFeedGroupSearchSuccessEvent){
        // This list stays empty when the checks below fail, so the UI still receives a group
        // result, just an empty one.
        val list = mutableListOf<Groups>()
        // Only the first group's channel is compared with the current spot, ignoring case. For
        // example, a first group on spot A while the current spot is B gives an empty list.
        val groupList: List<Groups>? = event.groupsList
        // Only groups of the current spot that the user has joined, sorted by name
        if (groupList != null && !ObjectHelper.isEmpty(groupList)
            && SpotHomeUtilsMemoryCache.getInstance().currentSpotId != null
            && SpotHomeUtilsMemoryCache.getInstance().currentSpotId.equals(
                groupList[0].channel,
                ignoreCase = true
            )
        ) {
            for (groups in groupList) {
                if (groups.isMember) {
                    list.add(groups)
                }
            }
            // Lowercasing makes the order case-insensitive, so "alpha" comes before "Beta". Groups
            // with a null name sort first.
            list.sortBy{it.name?.lowercase()}
        }

        if(viewModelAttached) {
            // The event's own search text is passed along so the UI can tell which query the
            // groups belong to.
            sendUIEvent(SearchHomeUISealedModel.OnGroupSearchResult(list, event.searchText))
        }
    }



    @Subscribe
    fun onSearchPostWithTextResponse(response: SearchPostWithTextResponse) {
        if(viewModelAttached) {
            // The search term goes along with the posts so the UI can match the result to its
            // query.
            sendUIEvent(SearchHomeUISealedModel.OnSearchResult(response.searchTerm, response.postList))
        }
    }

}
