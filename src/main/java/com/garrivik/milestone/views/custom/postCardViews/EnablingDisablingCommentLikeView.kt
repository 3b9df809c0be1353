/*
 * Shows or hides the like and comment buttons of a post card. When the like button is hidden, the
 * comment button gets new padding and margins so that it sits alone in the row.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.view.View
import com.garrivik.milestone.utils.DisplayUtils

internal fun BasePostCardView.enablingDisablingCommentLikeView(
  likeButtonEnabled: Boolean,
  commentEnableDisable: Boolean
) {
  if (likeButtonEnabled && !disableStickyPostViews()) {
    btnLike!!.visibility = View.VISIBLE
  } else {
    btnLike!!.visibility = View.GONE
    //If Like button is disabled then Comment button is made to center , so we update its paddings
    btnComment!!.setPaddingRelative(
        DisplayUtils.getInstance().convertDpToPixel(12F), DisplayUtils.getInstance()
            .convertDpToPixel(5F), 0,
        DisplayUtils.getInstance().convertDpToPixel(5F)
    )
    DisplayUtils.getInstance()
        .setMargins(
            btnComment!!,
            DisplayUtils.getInstance().convertDpToPixel(0F),
            DisplayUtils.getInstance().convertDpToPixel(5F),
            DisplayUtils.getInstance().convertDpToPixel(0F),
            DisplayUtils.getInstance().convertDpToPixel(5F)
        )
  }
  // Comment visibility is decided on its own, so the padding set above stays on the button even
  // when it ends up hidden.
  if (!disableStickyPostViews() && commentEnableDisable) {
    btnComment!!.visibility = View.VISIBLE
  } else {
    btnComment!!.visibility = View.GONE
  }
}
