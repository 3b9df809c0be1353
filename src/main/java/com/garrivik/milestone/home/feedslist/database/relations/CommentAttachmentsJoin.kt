package com.garrivik.milestone.home.feedslist.database.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Room fills attachments with every Attachment row whose entity_id equals this comment's
 * comment_id, giving an empty list when none match.
 */
@ExcludeGenerated //for excluding this entire class and its methods from JaCoCo Coverage report during tests
data class CommentAttachmentsJoin(
    @Embedded val comment: Comment,
    @Relation(
        parentColumn = "comment_id",
        entityColumn = "entity_id"
    )
    val attachments: List<Attachment>
)
