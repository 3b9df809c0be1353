/*
 * Builds the post-options popup for a feed header and wires up its item clicks. The pin-post flag
 * chooses the builder: pinPostPopUp, which also takes the comment flags, or postPopUp. Either
 * builder is expected to set popup, which then gets a click listener and is shown. Each click is
 * routed by item id to reporting, deleting, editing, pinning or toggling comments.
 */
package com.garrivik.milestone.views.custom.postCardViews.feedheader

import com.garrivik.milestone.utils.FragmentUtils
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter
import com.garrivik.milestone.home.feedslist.report.GroupFeedSpamReporter
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.NetworkUtils
import com.belvelor.common.R
import com.evmemex.mobile.common.helper.ActivityHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun FeedHeaderView.showPopUpMenuInner(
    isPinPostEnabled: Boolean,
    view: View?,
    post: Post,
    isSponsoredCue: Boolean,
    hasAdminPostPermission: Boolean,
    isUcgEnabled: Boolean,
    isCommentEnableDisable: Boolean,
    isCommentEnableDisableOnOptions: Boolean
) {
    // When view is null neither builder runs, so popup keeps its earlier value and the !! below
    // throws if it was never set.
    if (isPinPostEnabled) {
        if (view != null) {
            pinPostPopUp(
                post,
                isSponsoredCue,
                hasAdminPostPermission,
                isUcgEnabled,
                isCommentEnableDisable,
                isCommentEnableDisableOnOptions
            )
        }

    } else {
        if (view != null) {
            postPopUp(post, isSponsoredCue, hasAdminPostPermission, isUcgEnabled)
        }
    }

    popup!!.setOnMenuItemClickListener { item ->
        when {
            R.id.report_cue == item.itemId -> {
                FireBaseUtil.getInstance().triggerEvent("report_cue_clicked")
                // When offline, nothing is posted and only a toast is shown.
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    // Two report events, one plain and one group, are posted on the bus for the
                    // same post before the spam types are requested.
                    BusProvider.getInstance().post(FeedSpamReporter(post))
                    BusProvider.getInstance().post(GroupFeedSpamReporter(post))

                    if (context is ActivityHelper) {
                        FragmentUtils.getInstance().getCurrentFragment(context as FragmentActivity)
                            ?.showProgressDialog("/spamtypes")
                    }
                    // Spam types are fetched for the spot held in the memory cache, with 1000 as
                    // the second argument.
                    getFeedService()!!.getSpamTypes(
                        SpotHomeUtilsMemoryCache.getInstance().currentSpotId,
                        1000
                    )
                } else {
                    context?.let {
                        Toast.makeText(
                            context, context!!.resources.getString(
                                R.string.no_internet_conn
                            ), Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            R.id.delete_post == item.itemId -> {
                FireBaseUtil.getInstance().triggerEvent("self_post_delete")
                onPostDeleteConfirmation()
            }

            R.id.edit_post == item.itemId -> {
                // openEditPost starts on an IO coroutine that is not tied to any lifecycle scope.
                CoroutineScope(Dispatchers.IO).launch {
                    openEditPost(post)
                }

            }
            R.id.iv_pin == item.itemId ->{
                pinUnpinConfirmationDialog(context, item.title.toString(),post)
            }

            R.id.disable_comment == item.itemId -> {
                displayConfirmationDialog(context, item.title.toString(),post)
            }
        }
        // Returning true marks every click as handled, including ids that match no branch.
        true
    }
    popup!!.show()
}
