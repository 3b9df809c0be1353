package com.garrivik.milestone.home.feedslist.database.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Post attachments match on the same entity_id column as comment attachments, here compared with
 * the post's post_id.
 */
@ExcludeGenerated //for excluding this entire class and its methods from JaCoCo Coverage report during tests
data class PostAttachmentsJoin(
    @Embedded val post: Post,
    @Relation(
        parentColumn = "post_id",
        entityColumn = "entity_id"
    )
    val attachments: List<Attachment>
)
