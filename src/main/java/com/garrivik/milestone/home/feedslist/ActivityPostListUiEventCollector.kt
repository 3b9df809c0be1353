/*
 * Receives UI events from a flow and applies each one to ActivityPostListFragment. Each emitted
 * value is handled on the fragment's main coroutine context, matched against the
 * BasePostListUISealedModel cases, and routed to one fragment method with the event's fields as
 * arguments. Values that match no case fall to the empty else branch and are dropped without
 * error. A new event type therefore needs its own branch here before it has any effect.
 */
package com.garrivik.milestone.home.feedslist

import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * T is unchecked: the collector accepts any flow element type, but only instances of the sealed
 * model's subclasses cause any action.
 */
class ActivityPostListUiEventCollector<T>(private val fragment: ActivityPostListFragment) : FlowCollector<T> {
    /**
     * Called once for each value the collected flow emits, and returns only after that event has
     * been applied to the fragment.
     */
    override suspend fun emit(value: T) {
        // Because of the context switch, emit suspends until the fragment call finishes. The
        // upstream flow cannot deliver the next event before the previous one is applied, and view
        // work runs on the context the fragment's provider calls main.
        withContext<Unit>(fragment.coroutineContextProvider.main) {
            // Several cases branch on a flag. ToggleSwipeRefreshProgressBar and ToggleRecyclerView
            // choose between show and hide methods, and ToggleProgressDialog acts only when show
            // is false, so a true value does nothing here. NeedToShowUpdateButton stores the
            // fragment's answer in the view model instead of changing views. ShowSpotlightPosts
            // gives the fragment a new mutable list built from the event's posts.
            when (value) {
                is BasePostListUISealedModel.StartTimer -> fragment.startTimer()
                is BasePostListUISealedModel.StopTimer -> fragment.stopTimer()
                is BasePostListUISealedModel.ToggleSwipeRefreshProgressBar -> if (value.show) fragment.showRefreshProgressBar() else fragment.hideRefreshProgressBar()
                is BasePostListUISealedModel.ToggleProgressBar -> fragment.showHideProgressBar(value.show)
                is BasePostListUISealedModel.ToggleProgressDialog -> if (!value.show) fragment.dismissprogressDialog()
                is BasePostListUISealedModel.ToggleRecyclerView -> if (value.show) fragment.showRecyclerView() else fragment.hideRecyclerView()
                is BasePostListUISealedModel.ShowUpdateBadge -> fragment.showUpdateBadge(value.isFromFetchLastModifiedEvent)
                is BasePostListUISealedModel.HideUpdateBadge -> fragment.hideUpdateBadge()
                is BasePostListUISealedModel.NeedToShowUpdateButton -> fragment.mViewModel.needToShowUpdateButton = fragment.needToShowUpdateButton()
                is BasePostListUISealedModel.ScrollRecyclerViewToPosition -> fragment.scrollToPosition()
                is BasePostListUISealedModel.ShowErrorMessage -> fragment.showErrorMessage(value.message)
                is BasePostListUISealedModel.ShowErrorMessageFromResource -> fragment.showErrorMessage(value.stringId)
                is BasePostListUISealedModel.ShowDialogMessage -> fragment.showDialogMessage(value.message)
                is BasePostListUISealedModel.LoadWebActivity -> fragment.loadWebActivity(value.url, value.appName, value.appId)
                is BasePostListUISealedModel.LoadChromeCustomTab -> fragment.loadChromeCustomTab(value.url)
                is BasePostListUISealedModel.LoadThirdPartyWebActivity -> fragment.loadThirdPartWebActivity(value.url, value.appId, value.appName)
                is BasePostListUISealedModel.LoadUiBasedOnNudges -> fragment.loadUiBasedOnNudges(value.sponsoredData, value.position)
                is BasePostListUISealedModel.NotifyDataOnAdapterFromBgThread -> fragment.notifyDataOnAdapterFromBgThread(value.mPostList)
                is BasePostListUISealedModel.InsertContent -> fragment.insertContent(value.pageNumber)
                is BasePostListUISealedModel.UpdateContentAtIndex -> fragment.updateContentAtIndex(value.index, value.page, value.pString)
                is BasePostListUISealedModel.InsertContentAtIndex -> fragment.insertContentAtIndex(value.index, value.needToScrollToTop)
                is BasePostListUISealedModel.RemoveAndInsertContentAtIndex -> fragment.removeAndInsertContentAtIndex(value.removeIndex, value.insertIndex, value.needToScrollToTop)
                is BasePostListUISealedModel.RefreshContentAtIndex -> fragment.refreshContentAtIndex(value.index)
                is BasePostListUISealedModel.HideStickyFeedsContainer -> fragment.hideStickyFeedsContainer()
                is BasePostListUISealedModel.InsertStickyPostsContent -> fragment.insertStickyPostsContent()
                is BasePostListUISealedModel.UpdateStickyPostsContentAtIndex -> fragment.updateStickyPostsContentAtIndex(value.index, value.pString)
                is BasePostListUISealedModel.InsertStickyPostsContentAtIndex -> fragment.insertStickyPostsContentAtIndex(value.index, value.needToScrollToStart)
                is BasePostListUISealedModel.RemoveAndInsertStickyPostsContentAtIndex -> fragment.removeAndInsertStickyPostsContentAtIndex(value.removeIndex, value.insertIndex, value.needToScrollToStart)
                is BasePostListUISealedModel.RefreshStickyPostsContentAtIndex -> fragment.refreshStickyPostsContentAtIndex(value.index)
                is BasePostListUISealedModel.AddToSpotlightList -> fragment.addToSpotlightList(value.post)
                is BasePostListUISealedModel.ShowSpotlightPosts -> fragment.showSpotlightPosts(value.spotlightPosts.toMutableList())
                is BasePostListUISealedModel.HideSpotlightDialog -> fragment.hideSpotlightDialog()
                is BasePostListUISealedModel.RemoveSpotlightPost -> fragment.removeSpotlightPost(value.postId)
                is BasePostListUISealedModel.ReloadSpotlightPost -> fragment.reloadSpotlightPost(value.postId, value.source)
                is BasePostListUISealedModel.CallScanAttachmentService -> fragment.callAttachmnetServiceForScan(value.postId)
                else->{}
            }
        }
    }
}
