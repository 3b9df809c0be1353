package com.garrivik.milestone.home.feedslist.models

import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Requests from the post list to its navigation host. Object cases carry no data and exist as
 * single instances. Data-class cases carry what the host needs, such as a message or a Spot.
 */
@ExcludeGenerated
sealed class ActivityPostListUISealedModel {

    /**
     * Fetch current navigation host fragment instance
     */
    @ExcludeGenerated
    object CurrentFragmentInstance : ActivityPostListUISealedModel()

    /**
     * Ask navigation host to perform un-authorization
     */
    @ExcludeGenerated
    data class OnUnAuthorizedAccess(val message: String) : ActivityPostListUISealedModel()

    /**
     * Update user's activity count on menu
     */
    @ExcludeGenerated
    object SetUserActivityCountOnMenu : ActivityPostListUISealedModel()

    /**
     * Update UI to refresh the recycler view
     */
    @ExcludeGenerated
    object RefreshRecyclerView : ActivityPostListUISealedModel()

    /**
     * Ask navigation host to load the complete profile of a spot
     */
    @ExcludeGenerated
    data class LoadCompleteProfile(val spot: Spot) : ActivityPostListUISealedModel()

    /**
     * Ask navigation host to load the group fragment
     */
    @ExcludeGenerated
    data class LoadGroupFragment(val code: Int, val msg: String)  : ActivityPostListUISealedModel()
}
