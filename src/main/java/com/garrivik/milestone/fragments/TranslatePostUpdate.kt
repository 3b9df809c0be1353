/*
 * Applies a translated post: fetches it from the repository, then on the main context publishes it
 * for saving, replaces the fragment's list entry and refreshes that card.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import kotlinx.coroutines.withContext

internal suspend fun translatePostUpdate(
    originalPost: Post,
    translateSuccessEvent:
    TranslateSuccessEvent,
    fragment: PinPostsFeedListFragment,
    index: Int,
) {
    val repository = TranslateRepository.getInstance()
    val translatedPost = repository.getTranslatedPost(
        originalPost,
        translateSuccessEvent.target
    )

    withContext(fragment.coroutineContextProvider.main) {
        BusProvider.getInstance().post(ActivityPostDBSealedModel.SavePostInDB(translatedPost))
        // The list entry is replaced before refreshPost so that the adapter reads the translated
        // post, and index must lie within pinPostList.
        fragment.pinPostList[index] = translatedPost
        fragment.pinPostsRecyclerAdapter.refreshPost(
            fragment.pinPostList,
            index
        )
    }
}
