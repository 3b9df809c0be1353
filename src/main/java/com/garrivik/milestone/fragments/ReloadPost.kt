/*
 * Swaps mPost for the untranslated post for the event's source, then updates the adapter on the
 * main dispatcher.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import kotlinx.coroutines.withContext

suspend fun FeedDetailFragment.reloadPost(originalPost: Post?, reloadPostEvent: ReloadPostEvent) {
    mPost = TranslateRepository.getInstance().getNonTranslatedPost(originalPost!!, reloadPostEvent.source)
    // UI work runs only after switching to main; a null post falls back to fetchPost(false).
    withContext(coroutineContextProvider.main) {
        mPost?.let {
            feedDetailAdapter!!.updatePostData(it)
        } ?: fetchPost(false)
    }
}
