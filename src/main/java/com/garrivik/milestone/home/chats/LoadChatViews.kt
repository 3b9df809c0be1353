package com.garrivik.milestone.home.chats

/**
 * Loads and sets up all the major components of the chat screen UI.
 *
 * This inline function acts as a central setup method, orchestrating the initialization
 * of the group list, local chat data, theming, action bar, and the group creation state.
 *
 * @param currentLanguage The current inline language passed to the group list setup.
 */
internal inline fun ChatFragment.loadChatViews(currentLanguage: String?) {
    // The group list and local chats are loaded first; theme and action bar are applied after
    // both.
    setUpGroupRecyclerView(currentLanguage)
    loadLocalChats()
    setUiThemeColor()
    setupActionBar()

    // If the flag is true, set the UI to the group creation state.
    if (mShowGroupCreationLayout) {
        // This only switches the creation UI on; a false flag leaves the current layout untouched.
        setGroupCreationSuccessfulUI(true)
    }
}
