package com.garrivik.milestone.home.feedslist.models

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Sealed, so a Kotlin `when` over these events can be exhaustive without an else branch, and
 * adding a subtype makes every such `when` fail to compile until it handles the new case.
 * Data-class events are equal whenever their fields are equal, so anything that drops repeated
 * equal values would also drop a second identical event.
 */
@ExcludeGenerated
sealed class BasePostListUISealedModel {

    /**
     * Carries no payload and is a single shared instance, so every StartTimer compares equal to
     * every other.
     */
    @ExcludeGenerated
    object StartTimer : BasePostListUISealedModel()

    /**
     * Like StartTimer, a payload-free singleton, so receivers match it by type alone.
     */
    object StopTimer : BasePostListUISealedModel()

    // Show or hide the swipe refresh progress bar
    @ExcludeGenerated
    data class ToggleSwipeRefreshProgressBar(val show: Boolean) : BasePostListUISealedModel()

    // Show Progress bar only
    @ExcludeGenerated
    data class ToggleProgressBar(val show: Boolean) : BasePostListUISealedModel()

    // Show Progress Dialog
    @ExcludeGenerated
    data class ToggleProgressDialog(val show: Boolean) : BasePostListUISealedModel()

    // Show InfinitePostsRecyclerView view
    @ExcludeGenerated
    data class ToggleRecyclerView(val show: Boolean) : BasePostListUISealedModel()

    // Show Update badge
    @ExcludeGenerated
    data class ShowUpdateBadge(val isFromFetchLastModifiedEvent: Boolean) : BasePostListUISealedModel()

    // Hide Update badge
    @ExcludeGenerated
    object HideUpdateBadge : BasePostListUISealedModel()

    // Needs to show the update button
    @ExcludeGenerated
    object NeedToShowUpdateButton : BasePostListUISealedModel()

    // Scrolls recycler view to any specific position
    @ExcludeGenerated
    data class ScrollRecyclerViewToPosition(val position: Int) : BasePostListUISealedModel()

    // Show an error message
    @ExcludeGenerated
    data class ShowErrorMessage(val message: String) : BasePostListUISealedModel()

    /**
     * Holds a string resource id rather than text, so the receiver must resolve it to a message
     * before showing it; a plain Int id means nothing outside the resources it came from.
     */
    @ExcludeGenerated
    data class ShowErrorMessageFromResource(val stringId: Int) : BasePostListUISealedModel()

    /**
     * Holds ready text like ShowErrorMessage but is a separate type, so a receiver can present it
     * differently while reusing the same message handling.
     */
    @ExcludeGenerated
    data class ShowDialogMessage(val message: String) : BasePostListUISealedModel()

    // Load WebView
    @ExcludeGenerated
    data class LoadWebActivity(val url: String, val appName: String, val appId: String) : BasePostListUISealedModel()

    // Load WebView
    @ExcludeGenerated
    data class LoadThirdPartyWebActivity(val url: String, val appName: String, val appId: String) : BasePostListUISealedModel()

    // Load ChromeTab
    @ExcludeGenerated
    data class LoadChromeCustomTab(val url: String) : BasePostListUISealedModel()

    // Load Ui based on nudges
    @ExcludeGenerated
    data class LoadUiBasedOnNudges(val sponsoredData: SponsoredData, val position: Int) : BasePostListUISealedModel()

    // notify data on adapter from worker thread
    @ExcludeGenerated
    data class NotifyDataOnAdapterFromBgThread(val mPostList: List<Post>) : BasePostListUISealedModel()

    // Load Posts Data in the adapter
    @ExcludeGenerated
    data class InsertContent(val pageNumber: Int) : BasePostListUISealedModel()

    // Update Content in the adapter at particular index
    @ExcludeGenerated
    data class UpdateContentAtIndex(val index: Int, val page: Int, val pString: String) : BasePostListUISealedModel()

    // Insert Post at Particular Index in the adapter
    @ExcludeGenerated
    data class InsertContentAtIndex(val index: Int, val needToScrollToTop: Boolean) : BasePostListUISealedModel()

    // Remove an item and insert the item to a position
    @ExcludeGenerated
    data class RemoveAndInsertContentAtIndex(val removeIndex: Int, val insertIndex: Int, val needToScrollToTop: Boolean) : BasePostListUISealedModel()

    // Refresh an item
    @ExcludeGenerated
    data class RefreshContentAtIndex(val index: Int) : BasePostListUISealedModel()

    // hide the sticky feeds container
    @ExcludeGenerated
    object HideStickyFeedsContainer : BasePostListUISealedModel()

    // Load Sticky Posts Data in the adapter
    @ExcludeGenerated
    data class InsertStickyPostsContent(val pageNumber: Int) : BasePostListUISealedModel()

    // Update Sticky Posts Content in the adapter at particular index
    @ExcludeGenerated
    data class UpdateStickyPostsContentAtIndex(val index: Int, val page: Int, val pString: String) : BasePostListUISealedModel()

    // Insert Sticky Post at Particular Index in the adapter
    @ExcludeGenerated
    data class InsertStickyPostsContentAtIndex(val index: Int, val needToScrollToStart: Boolean) : BasePostListUISealedModel()

    // Remove Sticky Post an item and insert the item to a position
    @ExcludeGenerated
    data class RemoveAndInsertStickyPostsContentAtIndex(val removeIndex: Int, val insertIndex: Int, val needToScrollToStart: Boolean) : BasePostListUISealedModel()

    // Refresh a Sticky Post
    @ExcludeGenerated
    data class RefreshStickyPostsContentAtIndex(val index: Int) : BasePostListUISealedModel()

    // Add a post to the spotlight list
    @ExcludeGenerated
    data class AddToSpotlightList(val post: Post) : BasePostListUISealedModel()

    // show the spotlight posts
    @ExcludeGenerated
    data class ShowSpotlightPosts(val spotlightPosts: List<Post>): BasePostListUISealedModel()

    // hide the spotlight dialog
    @ExcludeGenerated
    object HideSpotlightDialog : BasePostListUISealedModel()

    // remove a spotlight post
    @ExcludeGenerated
    data class RemoveSpotlightPost(val postId: String) : BasePostListUISealedModel()

    // reload the spotlight post
    @ExcludeGenerated
    data class ReloadSpotlightPost(val postId: String, val source: String) : BasePostListUISealedModel()

    // call scan post attachment service
    @ExcludeGenerated
    data class CallScanAttachmentService(val postId: String) : BasePostListUISealedModel()

    /**
     * No payload, so the event only tells the receiver to refresh and carries nothing about what
     * changed.
     */
    @ExcludeGenerated
    object RefreshOptions : BasePostListUISealedModel()
}
