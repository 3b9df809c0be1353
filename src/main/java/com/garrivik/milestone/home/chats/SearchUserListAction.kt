/*
 * Builds a user search request scoped to the current user, the spot and the group, and passes it
 * to the search service; nothing is returned here.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.models.request.SearchUserRequest

class SearchUserListAction(private val searchString: String, private val viewModel: ChatViewModel) {
    fun run() {
        var request = SearchUserRequest().apply {
            searchText = searchString
            set_user(viewModel.userRepository.currentUserId)
            set_channel(viewModel.spotId)
            set_group(viewModel.bundledData.groupId)
        }
        viewModel.searchService.searchUser(request)
    }
}
