package com.garrivik.milestone.views.custom.postCardViews.postCardInterface

import android.content.Context

/**
 * The header of a post card: its badge, and the pop-up menu it may leave open.
 */
interface IFeedHeaderView {
    fun initialiseBadgeValue()

    fun dismissPopupMenu(context: Context)
}
