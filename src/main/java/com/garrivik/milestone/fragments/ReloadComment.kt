/*
 * Replaces mPost with the untranslated version for one comment, then on the main dispatcher passes
 * it to the adapter or refetches.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import kotlinx.coroutines.withContext

suspend fun FeedDetailFragment.reloadComment(originalPost: Post?, reloadPostEvent: ReloadPostEvent) {
    mPost = TranslateRepository.getInstance()
            .getNonTranslatedComment(originalPost!!, reloadPostEvent.source, reloadPostEvent.commentId!!)
    withContext(coroutineContextProvider.main) {
        // A null result from the repository falls through to fetchPost(false), so the adapter
        // never gets a null post.
        mPost?.let {
            feedDetailAdapter!!.updatePostData(it)
        } ?: fetchPost(false)
    }
}
