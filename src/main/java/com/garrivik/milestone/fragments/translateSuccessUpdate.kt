package com.garrivik.milestone.fragments

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post

/** Saves the translated post and refreshes its row in the pinned list. */
fun translateSuccessUpdate(
    updatedPost: Post,
    fragment: PinPostsFeedListFragment,
    index: Int
) {
    // Unlike the reload tasks, this does not switch dispatcher, so the adapter call runs on the
    // caller's thread.
    BusProvider.getInstance().post(ActivityPostDBSealedModel.SavePostInDB(updatedPost))
    fragment.pinPostsRecyclerAdapter.editPost(
        index,
        "COMMENT_LIKE"
    )
}
