package com.garrivik.milestone.fragments

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import kotlinx.coroutines.withContext

/**
 * Restores the untranslated comment; on the main thread saves the updated post and refreshes
 * its row, or refetches the post when nothing came back.
 */
suspend fun reloadCommentTask(
    originalPost: Post,
    reloadPostEvent: ReloadPostEvent,
    fragment: PinPostsFeedListFragment,
    index: Int
) {
    // Looked up on the caller's context. Only then does it switch to the main dispatcher, where
    // the adapter is touched.
    val updatedPost = TranslateRepository.getInstance().getNonTranslatedComment(
        originalPost,
        reloadPostEvent.source,
        reloadPostEvent.commentId!!
    )
    withContext(fragment.coroutineContextProvider.main) {
        // Null means nothing came back. The post is then refetched by id rather than saved and
        // refreshed.
        if (updatedPost != null) {
            BusProvider.getInstance().post(ActivityPostDBSealedModel.SavePostInDB(updatedPost))
            fragment.pinPostsRecyclerAdapter.editPost(index, "COMMENT_LIKE")
        } else {
            fragment.fetchPost(reloadPostEvent.postId)
        }
    }
}
