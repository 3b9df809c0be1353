package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.translate.events.ReloadPostEvent

import kotlinx.coroutines.withContext

internal suspend fun ActivityPostListViewModel.reloadPostIfSpotHome(reloadPostEvent: ReloadPostEvent) {
    // Other screens ignore the event, and the caller suspends until the io reload finishes.
    if (currentFragment is SpotHomeFragment) {
        withContext(coroutineContextProvider.io) { onReloadPost(reloadPostEvent) }
    }
}
