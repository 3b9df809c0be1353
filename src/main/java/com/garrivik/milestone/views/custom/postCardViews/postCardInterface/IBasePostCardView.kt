package com.garrivik.milestone.views.custom.postCardViews.postCardInterface

import android.view.View
import com.garrivik.milestone.models.Post

/**
 * What a post card does: find its parts in the card layout, bind the post to them, and handle
 * the taps on them.
 */
interface IBasePostCardView {
    fun loadFeedDetailView(post: Post?, index: Int)

    fun likeDislikeCue(reaction: Int)

    fun postViewsButtonClicked(post: Post, viewOrLike: String)

    fun initialiseOverlay(post: Post?)

    fun commentButtonClicked()

    fun moreButtonClicked()

    fun initialiseLikeView(rootview: View)

    fun initialiseCommentView(rootview: View)

    fun initialiseViewCountAndLikeView(rootview: View)

    fun initialiseMoreButtonView(rootview: View)

    fun initialiseCommentInteractionView(rootview: View)

    fun initialiseTranslationView(rootview: View)

    fun initialiseGroupNameView(rootview: View)

    fun inflatingCommentInteractionLayout(post: Post?, isGroupPostListFragment: Boolean)

    fun updatePost()
}
