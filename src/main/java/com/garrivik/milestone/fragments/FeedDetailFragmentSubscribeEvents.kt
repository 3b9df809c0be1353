/*
 * Collects subscription results from the view model's channel and turns each into UI feedback: for
 * join and leave it shows a snackbar and updates the subscribe state, and for failures it passes
 * the result to the error handler. Because consumeAsFlow consumes the channel, it can be collected
 * only once, and collect suspends until the channel closes.
 */
package com.garrivik.milestone.fragments

import android.view.View
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.utils.AppState
import com.garrivik.milestone.utils.EntityIds
import com.garrivik.milestone.utils.SnackBarUtils
import com.belvelor.common.R
import kotlinx.coroutines.flow.consumeAsFlow

internal suspend fun FeedDetailFragment.subscribeEvents() {
    // Suspends the calling coroutine for as long as the channel stays open, so the caller must
    // launch this in a scope tied to the fragment's lifetime.
    mViewModel.subscribeChannel.consumeAsFlow().collect {
        when (it) {
            is AppState.Success -> {
                // Branches on the broadcast event id; a success carrying any other id is dropped
                // silently.
                when (it.data.broadcastEvent.id) {
                    EntityIds.UPDATE_JOINED_GROUP -> handleSubscribeSuccess(true)
                    EntityIds.UNSUBSCRIBE_GROUP -> {
                        var rootView1: View? = mBinding?.rootView
                        // Uses rootViewLayout when rootView is null; if both are null no snackbar
                        // is shown, but the subscribe state is still set to false.
                        rootView1 = if (rootView1 != null) rootView1 else mBinding?.rootViewLayout
                        unsubscribeSnackbar = rootView1?.let { view ->
                            SnackBarUtils.getInstance().showSnackBarNoAction(
                                AppHolder.getContext().resources.getString(R.string.group_unsubscribed),
                                view
                            )
                        }
                        handleSubscribeSuccess(false)
                    }
                    // The success payload is wrapped in AppState.Error so that this event id goes
                    // through the same path as a real error.
                    EntityIds.SUBSCRIBE_ERROR -> handleError(AppState.Error(it.data))
                    EntityIds.SUBSCRIBE_GROUP -> {
                        // Skipped when already joined, so a repeated SUBSCRIBE_GROUP shows no
                        // second snackbar.
                        if (!mIsEventJoined) {
                            var viewItem: View? = mBinding?.rootView
                            viewItem = if (viewItem != null) viewItem else mBinding?.rootViewLayout
                            subscribeSnackbar = SnackBarUtils.getInstance().showSnackBarNoAction(
                                AppHolder.getContext().resources.getString(R.string.group_subscribed),
                                viewItem
                            )
                            handleSubscribeSuccess(true)
                        }
                    }
                }
            }
            is AppState.Error -> handleError(it)
        }
    }
}
