/*
 * Sealed set of UI events; its one case carries the merged interaction list together with the
 * response event that produced it.
 */
package com.garrivik.milestone.viewslikes.views

import com.garrivik.milestone.events.OnViewsDataReceived
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesData

sealed class PostInteractionsViewUIModel {

    class UpdateLikes(
        val viewsLikesDataList: List<ViewsLikesData>,
        val onViewsDataReceived: OnViewsDataReceived
    ) :
        PostInteractionsViewUIModel()
}
