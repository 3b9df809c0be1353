package com.garrivik.milestone.home.chats;

/**
 * Callbacks from {@link GenericTextWatcher} to the screen that hosts the edit text: the text after
 * each change, and the @mention popup (search, filter, dismiss).
 */
public interface GenericTextWatcherListner {

    void afterTextChanged(String text);

    void dismissMentionsPopUpWindow();

    void searchUserList(String searchString);

    void updateSearchAdapter(String username);
}
