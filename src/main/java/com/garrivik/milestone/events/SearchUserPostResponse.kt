package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

/**
 * [SearchUserPostResponse] is used to notify search user post list callback
 */
data class SearchUserPostResponse(var postList: List<Post>)
