/*
 * Extension on FeedHeaderView that opens the post editor for a given post. It logs an analytics
 * event and, for a translated post, fetches the untranslated copy in the caller's coroutine
 * context. Then, on the main thread, it builds a Bundle with the edit flag, the post and any group
 * id and name. It adds either the group editor or the regular editor fragment to the back stack,
 * depending on whether a GroupPostListStateManager instance exists.
 */
package com.garrivik.milestone.views.custom.postCardViews.feedheader

import com.garrivik.milestone.utils.FragmentUtils
import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.home.feed.create.FeedCreateFragment
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.utils.FireBaseUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the edit post screen when user click on Edit Post menu item from POST pop up menu.
 *
 * @param post Post model.
 */
internal suspend fun FeedHeaderView.openEditPost(post: Post) {
    FireBaseUtil.getInstance().triggerEvent("self_post_edit")
    // For a translated post the editor receives the untranslated copy; post.lang!! throws if lang
    // is null while isTranslated is true.
    val updatedPost = if (post.isTranslated) {
        TranslateRepository.getInstance().getNonTranslatedPost(post, post.lang!!)
    } else post
    // Bundle building and the fragment transaction both run on the main dispatcher.
    withContext(Dispatchers.Main) {
        val bundle = Bundle()
        bundle.putBoolean("is_edit", true)
        // postId always comes from the passed post, while the parcelable may be the untranslated
        // copy.
        bundle.putString("postId", post.id)
        bundle.putParcelable("post", updatedPost)

        post.groupInfo?.let {
            bundle.putString(
                "extra_group_id", it.id
            )
            bundle.putString(
                "extra_group_name", it.name
            )
        }
        // A non-null GroupPostListStateManager instance selects GroupFeedCreateFragment; otherwise
        // FeedCreateFragment opens.
        if (GroupPostListStateManager.getInstance() != null) {
            context?.let { FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity = context as Activity, fragmentClass = GroupFeedCreateFragment::class.java, bundle = bundle, pushToBackstack = true, shouldRemoveFragmentInStack = true) }
        } else {
            // from_pin_feed_list is true only when the activity's current fragment is a
            // PinPostsFeedListFragment.
            bundle.putBoolean(
                "from_pin_feed_list",
                FragmentUtils.getInstance().getCurrentFragment( context as FragmentActivity) is PinPostsFeedListFragment
            )
            context?.let { FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity = context as Activity, fragmentClass = FeedCreateFragment::class.java, bundle = bundle, pushToBackstack = true, shouldRemoveFragmentInStack = true) }
        }
    }
}
