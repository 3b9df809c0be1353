/*
 * Forwards translation success events to onTranslateSuccess on the IO dispatcher.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.milestone.fragments.UserPostsListFragment
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.translate.events.TranslateSuccessEvent

import kotlinx.coroutines.withContext

internal suspend fun ActivityPostListViewModel.translateSuccessIfNotGroupOrUser(
    event: TranslateSuccessEvent
) {
    // Events that arrive while a group post list or user posts list is showing are dropped here.
    if (currentFragment !is GroupPostListFragment && currentFragment !is UserPostsListFragment) {
        withContext(coroutineContextProvider.io) { onTranslateSuccess(event) }
    }
}
