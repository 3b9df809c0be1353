/*
 * Reloads a post's non-translated form, either through the activity view model or straight into a
 * list slot.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.milestone.home.SpotHomeFragment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent

import kotlinx.coroutines.withContext

/**
 * Does nothing unless the current screen is SpotHomeFragment; otherwise it runs onReloadPost on
 * the IO dispatcher.
 */
internal suspend fun ActivityPostListViewModel.reloadPostIfSpotHome(reloadPostEvent: ReloadPostEvent) {
    if (currentFragment is SpotHomeFragment) {
        withContext(coroutineContextProvider.io) { onReloadPost(reloadPostEvent) }
    }
}

suspend fun BasePostListViewModel.reloadPost(originalPost: Post, reloadPostEvent: ReloadPostEvent, index: Int) {
    val postNonTranslated = TranslateRepository.getInstance().getNonTranslatedPost(originalPost, reloadPostEvent.source)
    // The lookup runs in the caller's context, and only applying the post at index moves to the
    // main dispatcher.
    withContext(coroutineContextProvider.main) { applyReloadedPost(postNonTranslated, index, reloadPostEvent) }
}
