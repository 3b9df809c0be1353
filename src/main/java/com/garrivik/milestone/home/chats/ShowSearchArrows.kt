package com.garrivik.milestone.home.chats

import android.view.View

/**
 * Makes the search navigation arrow images visible.
 */
inline fun ChatFragment.showSearchArrows() {
    // These are the same arrows onSearchStarted shows, without touching the query or scroll state.
    binding.ivPrev.visibility = View.VISIBLE
    binding.ivNext.visibility = View.VISIBLE
}
