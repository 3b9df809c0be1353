package com.garrivik.milestone.utils

import com.google.gson.JsonObject
import com.garrivik.milestone.core.feed.ActivityFeedRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.thread.CoroutinesTask

/**
 * Asks the app behind each sponsored post (polls aside) for the current state of its SUBMIT
 * actions. The answers come back on the bus as ActionGetCallInfo, keyed by post id and action id.
 */
class SubmitTask(private val posts: List<Post>) : CoroutinesTask<Void, Void, Unit>() {

    constructor(post: Post) : this(listOf(post))

    override fun doInBackground(vararg params: Void) {
        val spotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        val userId = UserRepository.instance.currentUserId
        for (post in posts) {
            try {
                val sponsoredData = post.sponsoredData
                if (!post.type.equals("SPONSORED", true) || sponsoredData == null ||
                    ActivityFeedRepository.getInstance().isPollFeed(post)
                ) {
                    continue
                }
                for (action in sponsoredData.actions) {
                    // Only SUBMIT actions that name a get-state URL have a state to ask for.
                    if (action.getState.isEmpty() || !action.actionType.equals("SUBMIT", true)) {
                        continue
                    }
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("channelId", spotId)
                    jsonObject.addProperty("userId", userId)
                    jsonObject.addProperty("eventId", sponsoredData.eventId)
                    jsonObject.addProperty("appId", sponsoredData.appId)
                    if (action.actionId.isNotEmpty()) {
                        jsonObject.addProperty("actionId", action.actionId)
                    }
                    FeedApiService.getInstance()
                        .actionGetCall(action.getState, jsonObject, post.id, action.actionId)
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
            }
        }
    }
}
