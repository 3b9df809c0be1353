/*
 * Runs the fragment's side of the create-post event loop. It drains the view model's
 * subscribeChannel as a flow and maps each UI event to a call on the fragment. The collect
 * suspends until the channel closes or the coroutine is cancelled, so it belongs in a scope tied
 * to the fragment. A flow from consumeAsFlow may be collected only once, so invoking this task a
 * second time on the same channel fails.
 */
package com.garrivik.milestone.home.feed.create

import android.view.View
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.PostEditEvent
import com.garrivik.milestone.events.ShowUnsavedDataDialogResponse
import com.garrivik.milestone.home.feed.create.BaseFeedCreateUISealedModel.*
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.flow.consumeAsFlow

internal class SubscribeEventsTask(private val fragment: BaseFeedCreateFragment) {
    suspend operator fun invoke() {
        fragment.mViewModel.subscribeChannel.consumeAsFlow().collect {
            when (it) {
                is IsMentionPresent -> fragment.mViewModel.isMentionPresent =
                    fragment.isMentionPresent()

                is ShowGroupChangeAlertDialog -> fragment.showGroupChangeAlertDialog(it.selectedGroup)
                is UpdateGroup -> fragment.updateGroup(it.selectedGroup)
                is DismissGroupBottomSheet -> fragment.dismissGroupBottomSheet()
                is TogglePostButton -> fragment.togglePostButton(it.status)
                is OnCreateNewPost -> fragment.onCreateNewPost()
                is ShowKeyboard -> fragment.showKeyboard(it.editText)
                is OnFetchPost -> fragment.onFetchPost(it.fetchEvent)
                is InitGiphyShare -> fragment.initGiphyShare(it.selectEvent)
                is OnEmbedlyDetailReceived -> fragment.onEmbedlyDetailReceived(it.embedlyInfo)
                is EmbedlyDetailsNotReceived -> {
                    // Without link-preview details, the post is still sent, after the fragment's
                    // delayed events are posted. The isEdit flag decides whether it goes as an
                    // edit or a new post.
                    fragment.postDelayedEvents()
                    fragment.sendPostCreateRequest(fragment.isEdit, false)
                }
                is OnContentModReceived -> {
                    // Each reply path closes the progress dialog before it shows the outcome, so
                    // the dialog does not stay over the result.
                    fragment.dismissProgressDialog()
                    fragment.handleContentModResponse(it.signature)
                }
                is OnContentModWarning -> {
                    fragment.dismissProgressDialog()
                    fragment.displayContentModerationWarning(it.model)
                }
                is DisplayToastMessage -> {
                    fragment.dismissProgressDialog()
                    fragment.showErrorMessage(it.message)
                }
                is ToolbarSubtitlePressed -> {
                    // Subtitle taps open group selection only while the screen is visible and the
                    // spot allows groups.
                    if (fragment.isScreenVisible && fragment.enableGroupSelection()) {
                        fragment.onSubtitleClicked()
                    }
                }
                is UploadAttachments -> {
                    fragment.uploadAttachments(it.fileUploaderModel)
                }
                is ShowUnsavedDataDialog -> {
                    // Answers the unsaved-data query on the bus only while visible, reporting the
                    // current shouldEnablePostButton value.
                    if (fragment.isScreenVisible) {
                        BusProvider.getInstance().post(
                            ShowUnsavedDataDialogResponse(
                                fragment.shouldEnablePostButton
                            )
                        )
                    }
                }
                is DisplayInFeed -> fragment.notLeakyHandler.postDelayed({
                    fragment.displayInFeed(it.post)
                    BusProvider.getInstance().post(PostEditEvent(it.post))
                    fragment.needToShowActivityTab = true
                    fragment.dismissProgressDialog()
                    fragment.finishCurrentFragment()
                }, 500L)
                is ContentCreationAppList -> {
                    // An empty app list hides the row. The gallery's attachment list is then
                    // created if it is null, so it is non-null afterwards unless mBaseGallery
                    // itself is null.
                    if (ObjectHelper.isEmpty(it.contentAppList)) {
                        fragment.binding.contentAppsList.visibility = View.GONE
                    } else {
                        fragment.initContentAppList(it.contentAppList)
                    }
                    if (fragment.mBaseGallery?.attachmentList == null) {
                        fragment.mBaseGallery?.attachmentList = ArrayList()
                    }
                }
            }
        }
    }
}
