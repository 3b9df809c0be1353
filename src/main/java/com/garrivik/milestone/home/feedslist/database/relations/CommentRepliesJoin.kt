package com.garrivik.milestone.home.feedslist.database.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Replies are Comment rows whose parent_comment_id equals this comment's comment_id, so only
 * direct replies load.
 */
@ExcludeGenerated //for excluding this entire class and its methods from JaCoCo Coverage report during tests
data class CommentRepliesJoin(
    @Embedded val comment: Comment,
    @Relation(
        parentColumn  = "comment_id",
        entityColumn = "parent_comment_id"
    )
    val replies: List<Comment>
)
