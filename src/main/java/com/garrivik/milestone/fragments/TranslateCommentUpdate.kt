/*
 * Handles a translated comment: fetches the translated post, posts it for saving on the bus, and
 * re-binds its card on the main context.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import kotlinx.coroutines.withContext

internal suspend fun translateCommentUpdate(
    originalPost: Post,
    translateSuccessEvent: TranslateSuccessEvent,
    fragment: PinPostsFeedListFragment,
    index: Int) {
    val repository = TranslateRepository.getInstance()
    // commentId must be set on the event, else this throws.
    val translatedPost = repository.getTranslatedComment(
        originalPost,
        translateSuccessEvent.target,
        translateSuccessEvent.commentId!!
    )

    withContext(fragment.coroutineContextProvider.main) {
        translatedPost?.let { BusProvider.getInstance().post(ActivityPostDBSealedModel.SavePostInDB(it)) }
        // This runs even when no translated post came back.
        fragment.pinPostsRecyclerAdapter.editPost(index, "COMMENT_LIKE")
    }
}
