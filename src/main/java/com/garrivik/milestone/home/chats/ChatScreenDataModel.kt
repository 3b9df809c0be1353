/*
 * Defines a closed set of message types, each either a singleton object with no data or a class
 * holding the values one kind of update needs. Because the base class is sealed, every subtype is
 * declared in this file. A when expression over a ChatScreenDataModel must therefore cover every
 * subtype or add an else branch. Nothing here holds shared state or logic; instances only carry
 * values, and their meaning comes from the code that creates and reads them.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.events.GiphyMediaSelectedEvent
import com.garrivik.milestone.events.OpenPostViaDeepLink
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.response.UserProfileModel
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel

sealed class ChatScreenDataModel {
    class LoaderChipProgress(val show: Boolean) : ChatScreenDataModel()
    class ShowHideChatError(val show: Boolean) : ChatScreenDataModel()
    /**
     * Unlike ChatDirectionEndReached below, this carries a reached flag, so one type can report
     * both a true and a false state for a direction.
     */
    class ChatDirectionReached(val direction: ChatDirection, val reached: Boolean) :
        ChatScreenDataModel()

    class ChatDirectionEndReached(val direction: ChatDirection) : ChatScreenDataModel()
    class HideSearchBar(val hide: Boolean) : ChatScreenDataModel()
    class InsertChat(val chats: Chats) : ChatScreenDataModel()
    class UpdateChat(val chats: Chats) : ChatScreenDataModel()
    /**
     * direction here is a nullable String rather than the ChatDirection type used above, so
     * nothing in the types links the two.
     */
    class ChatContent(val chatsList: List<Chats>, val startId: String?, val direction: String?) :
        ChatScreenDataModel()

    /**
     * position and payload are stored as given; nothing here checks that position lies within any
     * list's bounds, and chats may be null.
     */
    class EditChatList(val position: Int, val payload: String, val chats: Chats?) :
        ChatScreenDataModel()

    class UploadFileByService(val fileUploaderModel: FileUploaderModel) : ChatScreenDataModel()
    class StartVideoTrimming(val path: String?, val assetId: String?) : ChatScreenDataModel()
    class ShowUserPopUpList(val users: List<SpotUser>?) : ChatScreenDataModel()
    class ShowUserTypingView(val text: String?) : ChatScreenDataModel()
    class ShowHideReplyPreview(val show: Boolean) : ChatScreenDataModel()
    class ReplyMessage(val isReplyMessage: Boolean) : ChatScreenDataModel()
    class ScrollToChat(val chats: Chats?, val prevSelectionId: String?) : ChatScreenDataModel()
    class GiphyEvent(val giphyMediaSelectedEvent: GiphyMediaSelectedEvent) : ChatScreenDataModel()
    class RemoveChatPreviewImage(val chats: Chats) : ChatScreenDataModel()
    class OnSearchSuccess(val chatList: List<Chats>?, val position: Int) : ChatScreenDataModel()
    class OnSearchFailure(val message: String?) : ChatScreenDataModel()
    class SetToolbarTitle(val title: String?) : ChatScreenDataModel()
    class UpdateChatListAndScrollToPosition(
        val startId: String?,
        val direction: String?,
        val chatsList: List<Chats>?
    ) : ChatScreenDataModel()
    /**
     * Takes the same startId and direction as the previous variant but carries a position instead
     * of a list.
     */
    class UpdateContentAndScrollToPosition(
        val startId: String?,
        val direction: String?,
        val position: Int
    ) : ChatScreenDataModel()
    class OpenPost(val openPostViaDeepLink: OpenPostViaDeepLink) : ChatScreenDataModel()
    class StartBrowser(val startBrowserActivity: StartBrowserActivity) : ChatScreenDataModel()
    /**
     * Each object is one shared instance with no fields, so a receiver matches it by identity or
     * with is.
     */
    object HideUserTypingView : ChatScreenDataModel()
    object ClearParentChatMessage : ChatScreenDataModel()
    object SetScrollViewCount : ChatScreenDataModel()
    object UpdateNextPrevState : ChatScreenDataModel()
    object MarkChatDelete : ChatScreenDataModel()
    object NoSearchResult : ChatScreenDataModel()
    object DismissPopUp : ChatScreenDataModel()
    object LoaderTimeOut : ChatScreenDataModel()
    object OnChatCleared : ChatScreenDataModel()
    object OnChatDisabled : ChatScreenDataModel()
    class RecipientBlocked(val errorMessage: String) : ChatScreenDataModel()
    /**
     * Because this is a data class, equality, hashCode, toString and copy come from its
     * constructor values, whereas the plain classes above compare by identity.
     */
    data class OnUserProfile(val userProfileModel: UserProfileModel) : ChatScreenDataModel()
    object ToolbarSubtitlePressed : ChatScreenDataModel()
    data class LoadChromeCustomTab(val url: String) : ChatScreenDataModel()
    /**
     * Holds the same three fields as LoadWebActivity below, so the two can be told apart only by
     * their type.
     */
    data class LoadThirdPartyWebActivity(val url: String, val appName: String, val appId: String) :
        ChatScreenDataModel()

    data class LoadWebActivity(val url: String, val appName: String, val appId: String) :
        ChatScreenDataModel()
}
