package com.garrivik.milestone.home.feedslist.database.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Every Comment row sharing this post's post_id is loaded, and Room returns an empty list when
 * none match.
 */
@ExcludeGenerated //for excluding this entire class and its methods from JaCoCo Coverage report during tests
data class PostCommentsJoin(
    @Embedded val post: Post,
    @Relation(
        parentColumn  = "post_id",
        entityColumn = "post_id"
    )
    val comments: List<Comment>
)
