/*
 * Stores the Ref-held comment at the Ref-held index in mCommentList and refreshes that adapter
 * row; -1 skips both.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Comment
import kotlin.jvm.internal.Ref

suspend fun FeedDetailFragment.updateCommentAfterTranslate(commentIdx: Ref.IntRef, comment: Ref.ObjectRef<Comment?>) {
    if (commentIdx.element > -1) {
        mCommentList[commentIdx.element] = comment.element!!
        feedDetailAdapter!!.updateCommentAtIndex(commentIdx.element, mCommentList)
    }
}
