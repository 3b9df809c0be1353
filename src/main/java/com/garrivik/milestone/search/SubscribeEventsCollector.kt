/*
 * Receives values from a search flow and, on the fragment's main dispatcher, routes each search UI
 * state to the matching fragment callback.
 */
package com.garrivik.milestone.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class SubscribeEventsCollector(private val fragment: SearchHomeFragment) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        withContext(fragment.coroutineContextProvider.main) {
            // The when is not exhaustive over Any?, so values of any other type are dropped
            // silently.
            when (value) {
                is SearchHomeUISealedModel.ShowProgress -> fragment.showProgress()

                is SearchHomeUISealedModel.OnSearchResult -> fragment.onSearchResult(value.searchTerm, value.postList)

                is SearchHomeUISealedModel.OnGroupSearchResult -> fragment.onGroupSearchResult(value.groups, value.searchText)

                is SearchHomeUISealedModel.OnUserSearchResult -> fragment.onUserSearchResult(value.spotUsers)
            }
        }
    }
}
