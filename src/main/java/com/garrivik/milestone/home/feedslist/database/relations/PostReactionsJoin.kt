package com.garrivik.milestone.home.feedslist.database.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.garrivik.milestone.models.LikesData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Reactions are LikesData rows keyed by the same post_id column, and Room returns an empty list,
 * not null, when none exist.
 */
@ExcludeGenerated //for excluding this entire class and its methods from JaCoCo Coverage report during tests
data class PostReactionsJoin(
    @Embedded val post: Post,
    @Relation(
        parentColumn = "post_id",
        entityColumn = "post_id"
    )
    val reactions: List<LikesData>
)
