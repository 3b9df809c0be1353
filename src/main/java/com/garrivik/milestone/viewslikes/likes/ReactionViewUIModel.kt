/*
 * The UI events that LikesViewModel publishes: a show/hide flag, a fresh list of like rows, and a
 * received reaction count.
 */
package com.garrivik.milestone.viewslikes.likes

import com.garrivik.milestone.events.OnReactionCountReceived
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesData

sealed class ReactionViewUIModel {
    class HideShowView(val isShowLikesData: Boolean) : ReactionViewUIModel()
    class UpdateLikes(val viewsLikesDataList: List<ViewsLikesData>): ReactionViewUIModel()

    class ReactionCountModel(val onReactionCountReceived: OnReactionCountReceived): ReactionViewUIModel()
}
