/*
 * Carries a post together with the upload URL, upload key and delete URL taken from its bot
 * control data.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.spotbots.models.BotPostControlData

class OpenBottomSheetEvent(controlData: BotPostControlData, currentPost: Post) {
    var uploadUrl = ""

    var uploadKey = ""

    var deleteUrl = ""

    var post: Post

    /**
     * The three strings are copied once here, so replacing them on controlData later does not
     * update this event.
     */
    init {
        uploadUrl = controlData.uploadUrl
        uploadKey = controlData.uploadKey
        deleteUrl = controlData.deleteUrl
        post = currentPost
    }
}
