/*
 * Defines the closed set of messages the feed create-post screen can receive. Each one is either a
 * data class carrying a single payload or a singleton object with no data. Because the class is
 * sealed, a `when` over it can cover every case without an else branch, so adding a variant forces
 * each exhaustive `when` to handle it.
 */
package com.garrivik.milestone.home.feed.create

import android.widget.EditText
import com.garrivik.milestone.events.CreatePostEvent
import com.garrivik.milestone.events.FetchPostByIdEvent
import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.events.TogglePostEvent
import com.garrivik.milestone.models.ContentApp
import com.garrivik.milestone.models.ContentModerationModel
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.GroupsModel
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel

/**
 * Base sealed class, where all the data models related to the feed create post screen,
 * would be clubbed in.
 */
sealed class BaseFeedCreateUISealedModel {
    /**
     * selectedGroup is nullable, so this variant and the alert dialog variant below can carry no
     * group at all.
     */
    @ExcludeGenerated
    data class UpdateGroup(val selectedGroup: GroupsModel?) : BaseFeedCreateUISealedModel()

    @ExcludeGenerated
    data class ShowGroupChangeAlertDialog(val selectedGroup: GroupsModel?) :
        BaseFeedCreateUISealedModel()

    /**
     * Singleton with no payload, so every emission is the same instance and any two emissions
     * compare equal.
     */
    @ExcludeGenerated
    object DismissGroupBottomSheet : BaseFeedCreateUISealedModel()

    @ExcludeGenerated
    data class TogglePostButton(val status: TogglePostEvent) : BaseFeedCreateUISealedModel()

    @ExcludeGenerated
    data class OnCreateNewPost(val createPostEvent: CreatePostEvent) : BaseFeedCreateUISealedModel()

    /**
     * Carries the EditText view itself rather than an identifier, so the receiver acts on that
     * exact widget.
     */
    @ExcludeGenerated
    data class ShowKeyboard(val editText: EditText) : BaseFeedCreateUISealedModel()

    @ExcludeGenerated
    data class OnFetchPost(val fetchEvent: FetchPostByIdEvent) : BaseFeedCreateUISealedModel()

    data class InitGiphyShare(val selectEvent: GiphyMediaSelectedEvent) :
        BaseFeedCreateUISealedModel()

    @ExcludeGenerated
    object IsMentionPresent : BaseFeedCreateUISealedModel()

    @ExcludeGenerated
    data class OnEmbedlyDetailReceived(val embedlyInfo: EmbedlyInfo) :
        BaseFeedCreateUISealedModel()

    @ExcludeGenerated
    object EmbedlyDetailsNotReceived : BaseFeedCreateUISealedModel()

    /**
     * Data class equality compares the signature string, so two messages with the same signature
     * are equal.
     */
    data class OnContentModReceived(val signature: String) : BaseFeedCreateUISealedModel()

    data class OnContentModWarning(val model: ContentModerationModel) :
        BaseFeedCreateUISealedModel()

    data class DisplayToastMessage(val message: String) : BaseFeedCreateUISealedModel()

    data class UploadAttachments(val fileUploaderModel: FileUploaderModel) :
        BaseFeedCreateUISealedModel()

    data class DisplayInFeed(val post: Post) : BaseFeedCreateUISealedModel()

    object ToolbarSubtitlePressed : BaseFeedCreateUISealedModel()

    object ShowUnsavedDataDialog : BaseFeedCreateUISealedModel()

    /**
     * Wraps the whole list, and an empty list is still a valid payload.
     */
    data class ContentCreationAppList(val contentAppList: List<ContentApp>) : BaseFeedCreateUISealedModel()

}
