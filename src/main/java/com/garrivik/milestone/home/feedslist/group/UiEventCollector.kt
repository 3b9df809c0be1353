/*
 * Dispatches post list UI events from a flow to the group post list fragment, switching to the
 * fragment's main dispatcher so each view change runs on the UI thread. Each event type maps to
 * one fragment call, passing along the event's fields, and values of other types are ignored
 * because the when has no else branch. The collector holds no state of its own, so fragment calls
 * happen in the order the events are emitted.
 */
package com.garrivik.milestone.home.feedslist.group

import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class UiEventCollector<T>(private val fragment: GroupPostListFragment) : FlowCollector<T> {
    /**
     * Applies each post list UI event to the fragment on the main dispatcher.
     */
    override suspend fun emit(value: T) {
        // emit suspends until the fragment call returns on the main dispatcher, so the next event
        // is not handled before the previous one finishes.
        withContext(fragment.coroutineContextProvider.main) {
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
                is BasePostListUISealedModel.LoadUiBasedOnNudges -> fragment.loadUiBasedOnNudges(value.sponsoredData, value.position)
                is BasePostListUISealedModel.NotifyDataOnAdapterFromBgThread -> fragment.notifyDataOnAdapterFromBgThread(value.mPostList)
                is BasePostListUISealedModel.InsertContent -> fragment.insertContent()
                is BasePostListUISealedModel.UpdateContentAtIndex -> fragment.updateContentAtIndex(value.index, value.pString)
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
                is BasePostListUISealedModel.ShowSpotlightPosts -> fragment.showSpotlightPosts(value.spotlightPosts)
                is BasePostListUISealedModel.HideSpotlightDialog -> fragment.hideSpotlightDialog()
                is BasePostListUISealedModel.RemoveSpotlightPost -> fragment.removeSpotlightPost(value.postId)
                is BasePostListUISealedModel.ReloadSpotlightPost -> fragment.reloadSpotlightPost(value.postId, value.source)
                is BasePostListUISealedModel.CallScanAttachmentService -> fragment.callAttachmnetServiceForScan(value.postId)
                is BasePostListUISealedModel.RefreshOptions -> fragment.activity?.invalidateOptionsMenu()
            }
        }
    }
}
