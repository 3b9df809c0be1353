/*
 * Opens the views-only screen when likes are disabled and otherwise the combined views and likes
 * screen. Only the first of these needs the post id.
 */
package com.garrivik.milestone.views.custom.postCardViews

import com.garrivik.milestone.models.Post

internal fun BasePostCardView.postViewsButtonClicked(
  likeButtonEnabled: Boolean,
  post: Post,
  viewCount: String
) {

  if (!likeButtonEnabled) {
    loadOnlyViewFragment(post.id, viewCount)
  } else {
    loadViewsLikesFragment(viewCount)
  }
}
