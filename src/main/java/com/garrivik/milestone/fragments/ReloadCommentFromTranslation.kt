package com.garrivik.milestone.fragments

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.utils.ObjectHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/**
 * A linear search by id leaves idx at -1 when the comment is not in the list.
 */
internal suspend fun FeedDetailFragment.reloadCommentFromTranslation(reloadPostEvent: ReloadPostEvent?) {
  var comment: Comment? = null
  val idx = Ref.IntRef()
  idx.element = -1
  val size = mCommentList.size
  //check if the comment object is available in view
  for (i in 0 until size) {
    val listedComment = mCommentList[i]
    if (ObjectHelper.isExactlySame(listedComment.id, reloadPostEvent!!.commentId)) {
      comment = listedComment
      idx.element = i
      break
    }
  }
  // The untranslated comment is fetched only for a comment that is currently listed.
  if (comment != null) {
    //now filter out the exact comment and pass to the translateComments
    comment = TranslateRepository.getInstance().getNonTranslatedComment(mCommentList, reloadPostEvent!!.source, reloadPostEvent.commentId!!)
  }
  SCLogsManager.getSCLogger().logDebug("idx of comment: " + idx.element)
  // If the comment was found, it is replaced in place. If it is null, either because it is not
  // listed or the lookup returned null, comments are refetched from page 0.
  withContext(coroutineContextProvider.main) {
    //comment not found means it's not visible in view
    if (idx.element > -1 && comment != null) {
      mCommentList.set(idx.element, comment)
      feedDetailAdapter!!.updateCommentAtIndex(idx.element, mCommentList)
    } else if (comment == null) {
      //reload comments
      currentPage = 0
      fetchComment()
    }
  }
}
