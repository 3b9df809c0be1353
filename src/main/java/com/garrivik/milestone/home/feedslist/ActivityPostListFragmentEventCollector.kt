/*
 * Bridges a Flow to the post-list fragment: each emitted value goes into a fresh
 * ActivityPostListUiEventHandler built with the fragment, and that handler runs on the fragment's
 * main coroutine context.
 */
package com.garrivik.milestone.home.feedslist

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ActivityPostListFragmentEventCollector<T>(
    private val fragment: ActivityPostListFragment
) : FlowCollector<T> {

    // Handles each collected event on the main dispatcher
    override suspend fun emit(value: T) {
       withContext(fragment.coroutineContextProvider.main) {
            ActivityPostListUiEventHandler(value, fragment).invoke()

        }
    }
}
