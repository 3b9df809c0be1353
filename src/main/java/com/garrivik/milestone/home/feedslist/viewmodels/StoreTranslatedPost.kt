/*
 * Fetches a translated copy of a post and saves it, then on the main context puts it at index in
 * the pinned or unpinned in-memory list and emits a refresh for that row.
 */
package com.garrivik.milestone.home.feedslist.viewmodels

import com.garrivik.core.extensions.isFalse
import com.garrivik.milestone.extension.isSponsoredPost
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.withContext

suspend fun BasePostListViewModel.storeTranslatedPost(originalPost: Post, translateSuccessEvent: TranslateSuccessEvent, index: Int) {
    // Non-sponsored posts with empty processed text are skipped, while sponsored posts go on even
    // when their text is empty.
    if (originalPost.isSponsoredPost().isFalse && ObjectHelper.isEmpty(originalPost.processedText)) {
        return
    }
    val translatedPost = TranslateRepository.getInstance().getTranslatedPost(originalPost, translateSuccessEvent.target)
    activityPostsRepository.storePostInDb(translatedPost)

    withContext(coroutineContextProvider.main) {
        if (originalPost.isPinned) {
            // The entry is replaced before the event is sent, so the refreshed row shows the
            // translated post; index must lie within this list.
            mPinnedPostList[index] = translatedPost
            sendBaseUIModelEvent(BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index))
        } else {
            mUnPinnedPostList[index] = translatedPost
            sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(index))
        }
    }
}
