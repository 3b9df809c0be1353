/*
 * Collects group post list events and, on the main dispatcher, turns the fragment's content
 * posting on or off.
 */
package com.garrivik.milestone.home.feedslist.group

import com.garrivik.milestone.home.feedslist.models.GroupPostListUISealedModel

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class GroupEventCollector<T>(private val fragment: GroupPostListFragment) : FlowCollector<T> {
    /**
     * Applies each group UI event to the fragment on the main dispatcher.
     */
    override suspend fun emit(value: T) {
        withContext(fragment.coroutineContextProvider.main) {
            when (value) {
                is GroupPostListUISealedModel.ToggleAllowUserToPostContent -> {
                    // Only the toggle event is handled; any other value passes through without
                    // effect.
                    if (value.allow) fragment.allowUserToPostContent() else fragment.dontAllowUserToPostContent()
                }
            }
        }
    }
}
