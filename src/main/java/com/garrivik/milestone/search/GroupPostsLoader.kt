/*
 * Opens the group post list from search: when the group is present and the memory cache reports
 * groups, the group goes into a bundle and the fragment helper adds the screen on the search
 * fragment's activity; otherwise only a debug line is logged.
 */
package com.garrivik.milestone.search

import android.app.Activity
import android.os.Bundle

import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper

/**
 * This method is used to load post fragment on basis of group data
 */
internal fun loadGroupPosts(
    groups: Groups?,
    fragment: SearchHomeFragment
) {
    if (ObjectHelper.isNotEmpty(
            groups
        ) && SpotHomeUtilsMemoryCache.getInstance().hasGroups()
    ) {
        val bundle = Bundle()
        bundle.putParcelable("group", groups)
        // A context that is not an Activity throws here; a detached fragment passes null.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            fragment.context as Activity?,
            GroupPostListFragment::class.java,
            bundle,
            true,
            true
        )
    } else {
        SCLogsManager.getSCLogger().logDebug("Group data is not available in DB")
    }
}
