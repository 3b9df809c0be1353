/*
 * The create/edit post screen for the main feed. It adds the spot's group-selection setting, the
 * action bar group title, feed-list updates after posting, and a request to switch to the activity
 * tab when the view is torn down.
 */
package com.garrivik.milestone.home.feed.create

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.SelectFeedTabEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R

class FeedCreateFragment : BaseFeedCreateFragment() {

    override fun enableGroupSelection(): Boolean {
        // Falls back to true when the cached spot info, its preferences or the flag is null, so
        // group selection stays allowed by default.
        return SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo?.preferences?.groupsEnabled
            ?: true
    }

    override fun setIsGroup(isGroup: Boolean) {
        isGroupSelected = isGroup
    }

    override fun onDestroyView() {
        // Asks the feed screen to switch to its activity tab only after a post was shown, and only
        // when this was neither an edit nor opened from the pinned feed list.
        if ((needToShowActivityTab) && (!fromPinnedFeedList) && (!isEdit)
        ) {
            BusProvider.getInstance().post(SelectFeedTabEvent())
        }
        super.onDestroyView()
    }

    override fun displayInFeed(post: Post?) {
        // Custom-targeted posts are not pushed into the activity list state. If the state manager
        // instance is null, nothing is updated.
        if (post != null && !customTargeted) {
            ActivityPostListStateManager.getInstance()?.editPost(post)
        }
    }

    /**
     * Set action bar title & subtitle
     */
    override fun setupActionBar() {
        super.setupActionBar()
        if (isEdit && post != null) {
            // If group detail is present then show else set static group name as "To everyone"
            val groupName =
                if (ObjectHelper.isNotEmpty(post?.groupInfo?.name)) post?.groupInfo?.name!! else getString(
                    R.string.to_everyone
                )
            setGroupTitle(groupName)
        } else {
            // When creating a post, the title follows the chosen group, using an empty string if
            // its name is null, and "to everyone" when no group is picked.
            if (selectedGroupModel != null) {
                setGroupTitle(
                    selectedGroupModel?.groupName ?: ""
                )
            } else {
                setGroupTitle(resources.getString(R.string.to_everyone))
            }
        }
    }
}
