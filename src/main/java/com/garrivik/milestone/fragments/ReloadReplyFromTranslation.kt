package com.garrivik.milestone.fragments

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.utils.ObjectHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/**
 * Ref parameters carry the caller's lookups. The reply is replaced with its untranslated form only
 * when the caller already found one.
 */
internal suspend fun FeedDetailFragment.reloadReplyFromTranslation(reply: Ref.ObjectRef<Comment?>, reloadPostEvent: ReloadPostEvent?, commentIdx: Ref.IntRef, replyIdx: Ref.IntRef, replyCount: Ref.IntRef) {
  //now filter out the exact reply and pass to the translateComments
  if (reply.element != null) {
    reply.element = TranslateRepository.getInstance().getNonTranslatedCommentReply(mCommentList, reloadPostEvent!!.source, reloadPostEvent.commentId!!, reloadPostEvent.parentId!!)
  }
  SCLogsManager.getSCLogger().logDebug("idx of comment: " + commentIdx.element)
  SCLogsManager.getSCLogger().logDebug("idx of reply: " + replyIdx.element)
  SCLogsManager.getSCLogger().logDebug("reply is null " + ObjectHelper.isEmpty(reply.element))
  // The list and the adapter are changed only on the main dispatcher. When the reply is missing,
  // its parent is reloaded instead, which requires parentId to be non-null.
  withContext(coroutineContextProvider.main) {
    //if both comment and reply available in view
    if (commentIdx.element > -1 && replyIdx.element > -1 && reply.element != null) {
      mCommentList[commentIdx.element].replies.set(replyIdx.element, reply.element!!)
      // Refreshes the whole parent comment row, because one of its replies changed.
      feedDetailAdapter!!.updateCommentAtIndex(commentIdx.element, mCommentList)
    } else if (reply.element == null) {
      //if the solo reply is not available means need to reload its parent comment
      mViewModel.reloadCommentReply(reloadPostEvent!!.parentId!!, replyCount.element)
    }
  }
}
