package com.garrivik.milestone.fragments

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import kotlinx.coroutines.withContext

/**
 * Restores the untranslated post; on the main thread replaces it in the pinned list, refreshes
 * the row and saves it, or refetches the post when nothing came back.
 */
suspend fun reloadPostTask(
    originalPost: Post,
    reloadPostEvent: ReloadPostEvent,
    fragment: PinPostsFeedListFragment,
    index: Int
) {
    // Only the post and the event source are passed. A null result leads to a refetch by id.
    val updatedPost = TranslateRepository.getInstance().getNonTranslatedPost(
        originalPost, reloadPostEvent.source
    )
    withContext(fragment.coroutineContextProvider.main) {
        updatedPost?.let {
            // index must lie within pinPostList. The entry is replaced before refreshPost, so the
            // refresh is given the new post.
            fragment.pinPostList[index] = updatedPost
            fragment.pinPostsRecyclerAdapter.refreshPost(fragment.pinPostList, index)
            BusProvider.getInstance().post(ActivityPostDBSealedModel.SavePostInDB(updatedPost))
        } ?: fragment.fetchPost(reloadPostEvent.postId)
    }
}
