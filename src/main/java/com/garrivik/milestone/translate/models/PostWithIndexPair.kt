package com.garrivik.milestone.translate.models

import com.garrivik.milestone.models.Post

/**
 * model for posts with it's index
 */
data class PostWithIndexPair(
    val post: Post? = null,
    val index: Int
)
