package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

/**
 * [SearchPostWithTagResponse] is used to handle callbacks after search post with tag is completed
 */
data class SearchPostWithTagResponse(var postList: List<Post>)
