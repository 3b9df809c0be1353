/*
 * Applies a translation result to one comment reply. It finds the comment and reply by id in
 * mCommentList and fetches the translated reply if the found one isn't yet translated. Then, on
 * the main dispatcher, it writes the reply into that comment's replies and refreshes that comment
 * in the adapter.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.withContext

suspend fun FeedDetailFragment.translateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
    // Without a comment id or any loaded comments there is nothing to match, so it returns early.
    if (!ObjectHelper.isNotEmpty(translateSuccessEvent.commentId) || !ObjectHelper.isNotEmpty(mCommentList)) {
        return
    }
    var commentIdx = -1
    var replyIdx = -1
    var reply: Comment? = null

    // Find the comment and the reply the translation belongs to
    loop@ for ((idx, item) in mCommentList.withIndex()) {
        val isExactlySame = ObjectHelper.isExactlySame(item.id, translateSuccessEvent.commentId)
        if (isExactlySame) {
            commentIdx = idx
            val commentReplyList = item.replies
            for ((j, rev) in commentReplyList.orEmpty().withIndex()) {
                if (ObjectHelper.isExactlySame(rev.id, translateSuccessEvent.replyId)) {
                    reply = rev
                    replyIdx = j
                    break@loop
                }
            }
            // A matching comment that lacks the reply still ends the search, leaving commentIdx
            // set but replyIdx at -1.
            break
        }
    }

    if (reply != null && !reply.isTranslated) {
        reply = TranslateRepository.getInstance()
            .getTranslatedCommentReplyFromCommentReplyList(
                mCommentList,
                translateSuccessEvent.target,
                translateSuccessEvent.commentId!!,
                translateSuccessEvent.replyId!!
            )
    }
    SCLogsManager.getSCLogger().logDebug("idx of comment: $commentIdx")
    SCLogsManager.getSCLogger().logDebug("idx of reply: $replyIdx")
    withContext(coroutineContextProvider.main) {
        // The list is written only when both the comment and its reply were found.
        if (commentIdx > -1 && replyIdx > -1) {
            val list = mCommentList[commentIdx].replies
            list[replyIdx] = reply!!
            feedDetailAdapter!!.updateCommentAtIndex(commentIdx, mCommentList)
        }
    }
}
