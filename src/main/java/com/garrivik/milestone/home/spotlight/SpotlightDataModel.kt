/*
 * Models a closed set of spotlight messages, so an exhaustive when over them can cover every case.
 */
package com.garrivik.milestone.home.spotlight

import com.garrivik.milestone.models.Post

sealed class SpotlightDataModel {
    data class RemoveSpotlightPost(val postId: String) : SpotlightDataModel()
    data class UpdateSponsoredFeedOnActionGet(
        val post: Post,
        val position: Int,
        val payload: String
    ) : SpotlightDataModel()
    /**
     * Carries no data, so one shared singleton instance serves every use.
     */
    object HideSpotlightDialog : SpotlightDataModel()
}
