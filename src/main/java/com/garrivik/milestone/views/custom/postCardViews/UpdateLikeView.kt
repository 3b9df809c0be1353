/*
 * Refreshes a post card's interaction row: the views or read count, the stacked avatars of users
 * who reacted, and the like button icon. It stores the post on the card and clears and rebuilds
 * the liked-users container on every call. It picks a one-, two- or three-user layout from the
 * reaction count. When digital read receipts are enabled for the post, the read count replaces the
 * view count.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.OneUserLikedView
import com.garrivik.milestone.views.ThreeUserLikedView
import com.garrivik.milestone.views.TwoUserLikedView
import com.belvelor.common.R

internal fun BasePostCardView.updateLikeView(
  post: Post,
  likeButtonEnabled: Boolean
) {
  this.post = post
  likedViewRootLinearLayout!!.visibility = View.VISIBLE

  // Clearing first stops repeated binds of a reused card from stacking avatar layouts.
  likedViewRootLinearLayout!!.removeAllViews()

  //The total view count or read count is shown here
  if (!disableStickyPostViews()
      && (post.viewsCount > 0
          || (post.reactionsList != null && post.reactionsList.size > 0)
          || feedUtils.isDigitalReadReceiptEnabled(post))
  ) {
    viewsLikesCount!!.visibility = View.VISIBLE
    interactionDivider!!.visibility = View.VISIBLE
    viewCount!!.visibility = View.VISIBLE
    // Read receipts take priority over views. A read count of 0 hides the count and the divider
    // while the row stays visible. For example, a post with 5 views and 0 reads shows no count.
    if (feedUtils.isDigitalReadReceiptEnabled(post)) {
      if (post.readCount == 0) {
        viewCount?.visibility = View.GONE
        interactionDivider?.visibility = View.GONE
      } else {
        viewCount?.visibility = View.VISIBLE
        interactionDivider?.visibility = View.VISIBLE
      }
      viewCount!!.text = StringUtils.getInstance()
          .getPluralValue(R.plurals.read, post.readCount)
    } else if (post.viewsCount > 0) {
      // views count > 0
      viewCount!!.text = StringUtils.getInstance()
          .getPluralValue(R.plurals.view, post.viewsCount)
    } else {
      // Reached when only reactions made the row visible, so there is no count text to show.
      viewCount!!.visibility = View.GONE
    }
  } else {
    viewsLikesCount!!.visibility = View.GONE
    interactionDivider!!.visibility = View.GONE
  }

  //adding layout having user like pic and count of user like
  if (!ObjectHelper.isEmpty(post.reactionsList) && likeButtonEnabled) {

    val layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    // A list of 1 uses the one-user layout, a list of 2 uses the two-user layout, and anything
    // larger uses the three-user layout.
    val layout: View?
    if (post.reactionsList.size == 1) {
      // One user
      val oneUserLikedView = OneUserLikedView(context)
      oneUserLikedView.setData(post)
      layout = oneUserLikedView._getRootView()
    } else if (post.reactionsList.size == 2) {
      // Two user
      val twoUserLikedView = TwoUserLikedView(context)
      twoUserLikedView.setData(post)
      layout = twoUserLikedView._getRootView()
    } else if (post.reactionsList.size > 2) {
      // Three or more user
      val threeUserLikedView = ThreeUserLikedView(context)
      threeUserLikedView.setData(post)
      layout = threeUserLikedView._getRootView()
    } else {
      layout = null
    }
    likedViewRootLinearLayout!!.addView(layout, layoutParams)
  } else {
    // INVISIBLE rather than GONE keeps the container's space in the row.
    likedViewRootLinearLayout!!.visibility = View.INVISIBLE
  }
  likedViewRootLinearLayout!!.rotation = 180f
  // A reacted post shows the user's own reaction. Otherwise the icon is reset to the unchecked
  // drawable tinted with the theme color, so a reused card does not keep a previous post's
  // reaction.
  if (post.isUserReacted) {
    setUserReaction(post.userReaction)
  } else {
    btnLike!!.icon = ColoriseUtil.getTintedDrawable(
        resources, R.drawable.ic_like_unchecked,
        appTheme.darkColor
    )
  }
}
