/*
 * Lists the search screen's UI states: a progress marker, post results with their term, user
 * results, and group results with their text, each handled by the events collector.
 */
package com.garrivik.milestone.search

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.Groups

sealed class SearchHomeUISealedModel {
    object ShowProgress : SearchHomeUISealedModel()

    data class OnSearchResult(val searchTerm: String?, val postList: List<Post>) :
        SearchHomeUISealedModel()

    data class OnUserSearchResult(val spotUsers: List<SpotUser>) : SearchHomeUISealedModel()
    data class OnGroupSearchResult(val groups: List<Groups>, val searchText: String) : SearchHomeUISealedModel()
}
