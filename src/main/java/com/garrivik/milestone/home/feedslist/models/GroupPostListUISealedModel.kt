package com.garrivik.milestone.home.feedslist.models

import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * UI updates for the group post list; this sealed class has one case.
 */
@ExcludeGenerated
sealed class GroupPostListUISealedModel {

    /**
     * Update UI to hide / show post creation panel.
     * And toggle edit text views.
     */
    @ExcludeGenerated
    data class ToggleAllowUserToPostContent(val allow: Boolean) : GroupPostListUISealedModel()
}
