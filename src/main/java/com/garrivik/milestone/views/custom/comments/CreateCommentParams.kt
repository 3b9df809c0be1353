package com.garrivik.milestone.views.custom.comments

import java.util.Date

/**
 * **@packageName** : com.garrivik.milestone.views.custom.comments
 *
 * **@description** This model class holds the specific fields which is required when we use CreateComment View to do
 * reply a comment or post a new comment
 *
 */
data class CreateCommentParams(var isEdit: Boolean = false,
                               var parentId: String? = null,
                               var isForReview: Boolean = false,
                               var contentModerationSignature: String? = null,
                               var createdTime: Date? = null)
