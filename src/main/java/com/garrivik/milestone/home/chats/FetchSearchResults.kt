/*
 * Extension that forwards a search query to the fragment's getSearchListFromApi.
 */
package com.garrivik.milestone.home.chats

inline fun ChatFragment.fetchSearchResults(searchText: String) {
    getSearchListFromApi(searchText)
}
