package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

/**
 * [SearchPostWithTextResponse] is used to handle callbacks after search post with text is completed
 */
data class SearchPostWithTextResponse(val searchTerm: String?, val postList: List<Post>)
