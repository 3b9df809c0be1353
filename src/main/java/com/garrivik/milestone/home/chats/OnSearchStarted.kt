package com.garrivik.milestone.home.chats

import android.view.View

/**
 * Called when the user starts a new chat search.
 *
 * This inline function performs several actions:
 * - Updates the ViewModel with the current search query.
 * - Makes the search navigation arrows visible.
 * - Resets the scroll listener's bottom-reached flag.
 * - Displays the chat scroll icon to help the user navigate results.
 */
internal inline fun ChatFragment.onSearchStarted() {
    // The ViewModel gets the query before the arrows and scroll chip are shown.
    mViewModel.searchText = searchText
    binding.ivNext.visibility = View.VISIBLE
    binding.ivPrev.visibility = View.VISIBLE
    // The flag is reset so that reaching the bottom is detected afresh for this search.
    scrollListener?.setBottomReachedValue(false)
    showHideChatScrollIcon(true)
}
