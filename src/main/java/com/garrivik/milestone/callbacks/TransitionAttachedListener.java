package com.garrivik.milestone.callbacks;

/**
 * The screen around the web app list: whether its toolbar is collapsed (the transition), and the
 * search and list or grid switches the list's header offers.
 */
public interface TransitionAttachedListener {
    boolean getTransition();

    void setTransition(boolean state);

    void openSearchFragment();

    void switchToLayoutList(boolean isListType);
}
