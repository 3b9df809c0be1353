/*
 * Adapts the shared post-creation screen to a group: onCreate flags it as a group, group picking
 * is turned off, the action bar shows the group name, and a saved post updates the cached lists.
 */
package com.garrivik.milestone.home.feed.create

import android.os.Bundle
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.models.Post

class GroupFeedCreateFragment : BaseFeedCreateFragment() {
    override fun displayInFeed(post: Post?) {
        // A null post leaves both lists unchanged.
        if (post != null){
            // Custom-targeted posts skip the activity list, but the group list is updated either
            // way.
            if (!customTargeted) {
                ActivityPostListStateManager.getInstance()?.editPost(post)
            }

            GroupPostListStateManager.getInstance()?.editPost(post)
        }
    }

    override fun setIsGroup(isGroup: Boolean) {
        this.isGroupSelected = isGroup
    }

    override fun enableGroupSelection(): Boolean {
        return false
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setGroupTitle(groupName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setIsGroup(true)
    }
}
