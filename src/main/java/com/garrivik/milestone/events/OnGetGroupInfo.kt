package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.response.Groups

/**
 * Event payload for get group info
 * @property recentPost last post published in the group
 * @property groups group detail object
 */
data class OnGetGroupInfo(var recentPost: Post? = null, var groups: Groups? = null)
