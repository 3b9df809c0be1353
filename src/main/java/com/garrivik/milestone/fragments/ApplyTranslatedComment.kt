/*
 * Applies a translation result to the comment list of the feed detail screen. It finds the listed
 * comment whose id matches the event and, unless that comment is already marked translated, gets a
 * translated copy from the repository. It then writes the result back and redraws that row. The
 * search and the repository call run on the caller's coroutine context, and only the list write
 * and adapter update move to the main context.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.withContext

internal suspend fun applyTranslatedComment(
    translateSuccessEvent: TranslateSuccessEvent,
    fragment: FeedDetailFragment
) {
    fragment.run {
        // An event with an empty comment id is dropped before any search.
        if (ObjectHelper.isEmpty(translateSuccessEvent.commentId)) {
            return
        }

        var translatedComment: Comment? = null
        var idx = -1
        // Linear search for the first comment with an exactly matching id. idx stays -1 when none
        // matches, and updateCommentInList then does nothing.
        for (i in 0 until mCommentList.size) {
            val comment = mCommentList[i]
            if (ObjectHelper.isExactlySame(comment.id, translateSuccessEvent.commentId)) {
                translatedComment = comment
                idx = i
                break
            }
        }

        // An already translated comment is applied as it is. Otherwise the repository looks it up
        // in the same list for the event's target, and its result replaces the found comment.
        if (translatedComment != null && !translatedComment.isTranslated) {
            translatedComment = TranslateRepository.getInstance().getTranslatedCommentFromCommentList(
                mCommentList,
                translateSuccessEvent.target,
                translateSuccessEvent.commentId!!
            )
        }

        SCLogsManager.getSCLogger().logDebug("idx of comment: $idx")
        withContext(coroutineContextProvider.main) {
            updateCommentInList(idx, this@run, translatedComment)
        }
    }
}

// Puts the translated copy in place of the listed comment and redraws its row. Nothing changes
// when the comment was not found or no translated copy came back.
internal fun updateCommentInList(idx: Int, fragment: FeedDetailFragment, comment: Comment?) {
    fragment.run {
        if (idx > -1 && comment != null) {
            mCommentList[idx] = comment
            feedDetailAdapter?.updateCommentAtIndex(idx, mCommentList)
        }
    }
}
