/*
 * Declares what the activity post-list view model must offer beyond BasePostListViewModelContract:
 * loading profiles and group screens, reacting to unauthorized access, feed, sticky-feed and
 * scroll-to-top events, and a suspending check whether an update button should show.
 */
package com.garrivik.milestone.home.feedslist

import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.events.FetchFeedEvent
import com.garrivik.milestone.events.FetchStickyFeedsEvent
import com.garrivik.milestone.events.ScrollToTopEvent
import com.garrivik.milestone.home.feedslist.base.BasePostListViewModelContract
import com.garrivik.milestone.spotbots.models.SpotBotInfo
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
interface ActivityPostListFragmentContract {

    interface ViewModelContract : BasePostListViewModelContract {
        fun loadCompleteProfile(spot: Spot)

        fun loadGroupFragment(code:Int,msg:String)

         fun onUnAuthorizedAccess(message: String)


         fun onFetchPost(fetchFeedEvent: FetchFeedEvent)
         fun onFetchStickyFeeds(fetchStickyFeedsEvent: FetchStickyFeedsEvent)

         fun scrollToTopEvent(scrollToTopEvent: ScrollToTopEvent)


        /**
         * The return type is nullable, so callers must handle having no bot info.
         */
        fun getZenDeskSpot(): SpotBotInfo?

        suspend fun needToShowUpdateButton(): Boolean

    }

}
