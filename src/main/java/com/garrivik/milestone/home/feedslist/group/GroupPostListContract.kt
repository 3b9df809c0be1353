/*
 * Defines the view-model contract for a group's post list: it adds the current group, group feed
 * and sticky feed fetching, an update-button check, group lookup by id and posting-permission
 * checks to the base contract.
 */
package com.garrivik.milestone.home.feedslist.group

import com.garrivik.milestone.events.FetchGroupFeedEvent
import com.garrivik.milestone.events.FetchGroupStickyFeedsEvent
import com.garrivik.milestone.home.feedslist.base.BasePostListViewModelContract
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
interface GroupPostListContract {
    interface ViewModelContract : BasePostListViewModelContract {
        /**
         * Mutable, so implementations can replace the current group.
         */
        var group: Groups
        fun onFetchPost(fetchFeedEvent: FetchGroupFeedEvent)

        fun onFetchGroupStickyFeeds(fetchGroupStickyFeedsEvent: FetchGroupStickyFeedsEvent)

        suspend fun needToShowUpdateButton(): Boolean

        /**
         * May return null when no group is found for the id.
         */
        suspend fun getGroupById(groupId: String): Groups?

        fun shouldUserPostContent()

        fun shouldAdminPostContent(): Boolean
    }
}
