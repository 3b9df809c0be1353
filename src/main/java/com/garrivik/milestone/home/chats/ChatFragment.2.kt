package com.garrivik.milestone.home.chats

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.lifecycle.lifecycleScope
import com.giphy.sdk.core.models.enums.MediaType
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.base.marker.HandleBackPress
import com.garrivik.milestone.base.marker.ShowProfileIcon
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.KeyBoardImageShareEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.download.DownloadCallbacks
import com.garrivik.milestone.utils.download.DownloadFileFromURL
import com.garrivik.milestone.views.ChatReplyPreviewCard
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizer
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizerConfig
import com.garrivik.milestone.views.span.MentionSpanConfig
import com.belvelor.common.R
import com.belvelor.common.databinding.FragmentChatBinding
import com.evmemex.mobile.common.view.IOneAppParameterView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFragment : BaseFragment(), BottomSheetCustomCallbacks, GenericTextWatcherListner,
    MentionsDelete, View.OnClickListener, ChatReplyPreviewCard.ReplyCardPreviewListener,
    BackAndTitleOnly, HandleBackPress, ShowProfileIcon, IOneAppParameterView {

    internal lateinit var binding: FragmentChatBinding
    internal lateinit var chatAdapter: ChatAdapter

    private var menuItemSearch: MenuItem? = null
    private var menuItemDelete: MenuItem? = null
    private var menuItemInfo: MenuItem? = null
    internal var userChatEdit: MentionsEditText? = null

    /**
     * Mime Type of the GIF that will be pasted from the keyboard
     */
    private var imageType: String? = null

    /**
     * Object of the [FileUtils] class
     */
    private var fileUtil: FileUtils = FileUtils.getInstance()

    /**
     * Object of the [DownloadFileFromURL] class to download gif
     */
    private var downloader: DownloadFileFromURL? = null

    /**
     * Setups the theme colors for UI elements
     */
    internal fun setUiThemeColor() {
        // Skipped while detached, since the colour lookups need a context.
        context?.let {
            ColoriseUtil.coloriseImageView(binding.chatMedia, AppTheme.getInstance(binding.chatMedia.context).primaryColor)
            ColoriseUtil.coloriseBackgroundView(binding.chatBackground, ContextCompat.getColor(it, R.color.white))
            ColoriseUtil.coloriseBackgroundView(binding.rvChat, ContextCompat.getColor(it, R.color.white))
            ColoriseUtil.coloriseImageView(binding.ivUserChatReply, AppTheme.getInstance(binding.ivUserChatReply.context).primaryLightColor)
            ColoriseUtil.coloriseBackgroundView(binding.rlUserChatTypeLayout, ContextCompat.getColor(it, R.color.white))
            ColoriseUtil.coloriseShapeDrawable(binding.rlUserChatEdit, ContextCompat.getColor(it, R.color.white), AppTheme.getInstance(binding.rlUserChatEdit.context).primaryColor, 4)

            userChatEdit?.setTextColor(AppTheme.getInstance(userChatEdit?.context).greyTextColor)
            userChatEdit?.setHintTextColor(AppTheme.getInstance(userChatEdit?.context).lightGreyTextColor)
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        showProfileIcon()
        updateSubtitle()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_chat, menu)
        menuItemDelete = menu.findItem(R.id.item_delete)
        menuItemInfo = menu.findItem(R.id.item_info)
        menuItemSearch = menu.findItem(R.id.chat_search)
        menuItemSearch?.setOnMenuItemClickListener {
            // Show the search bar and hide the other menu items while searching
            binding.clSearch.visibility = View.VISIBLE
            mViewModel.setSearchViewMode(true)
            binding.svSearch.requestFocus()
            DisplayUtils.getInstance().toggleSoftInput(binding.svSearch)
            setMenuItemVisibility(menuItemSearch, false)
            setMenuItemVisibility(menuItemDelete, false)
            setMenuItemVisibility(menuItemInfo, false)
            // Returning false leaves the click unconsumed, so normal options-menu handling still
            // runs after the search bar is shown.
            return@setOnMenuItemClickListener false
        }
        // Restores a query kept from before the menu was rebuilt; passing false sets the text
        // without submitting it.
        if(ObjectHelper.isNotEmpty(searchText)) {
            binding.svSearch.setQuery(searchText, false)
            binding.svSearch.isIconified = false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The search item's visibility is re-evaluated every time the menu is prepared.
        super.onPrepareOptionsMenu(menu)
        // Begin the check of whether the search option menu has to be shown or not.
        updateSearchMenuState()
    }

    internal var searchText: String? = null

    /**
     * Reads the locally stored chats off the main thread and shows them in the chat list.
     */
    internal fun loadLocalChats() {
        // Local chats are read on the IO dispatcher, but the adapter list is replaced and notified
        // only on the main dispatcher.
        lifecycleScope.launch(coroutineContextProvider.io) {
            val localChats = mViewModel.addLocalChatsToList()
            withContext(coroutineContextProvider.main) {
                chatAdapter.mChatList.clear()
                chatAdapter.mChatList.addAll(localChats)
                chatAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Copies the chats currently shown by the adapter into the view model.
     */
    internal fun setViewModelChatList() {
        // A new list is made, so later changes to the adapter list do not alter the view model's
        // list.
        mViewModel.mChatList = ArrayList(chatAdapter.mChatList)
    }

    /**
     * @param mMentionsEditText The MentionsEditText to be initialized with the tokenizer and mention span configuration.
     *
     * Sets the mention span and tokenizer to the edittext.
     */
    private fun initMentionEditText(mMentionsEditText: MentionsEditText) {
        // Set the mention span configuration to the edittext for highlighting the mentioned tokens in the chat.
        mMentionsEditText.setMentionSpanConfig(
                MentionSpanConfig.Builder()
                .setMentionTextColor(AppTheme.getInstance
                        (mMentionsEditText.context).primaryColor)
                .build())

        // Set the tokenizer for tokenizing the string in the edittext to highlight the mention token.
        val mWordTokenizerConfig = WordTokenizerConfig.Builder().build()
        mMentionsEditText.setTokenizer(WordTokenizer(mWordTokenizerConfig))
        // Tapping a mention does not insert the mention prefix again.
        mMentionsEditText.setAvoidPrefixOnTap(true)
        // This fragment receives the callbacks when a mention is deleted.
        mMentionsEditText.setMentionsDelete(this)
    }

    /**
     * Create the [MentionsEditText] that accepts the given content MIME types
     * to enable sharing of content (images,gifs) from keyboard
     */
    private fun createEditTextWithContentMimeTypes(context: Context, mimeTypes: Array<String>) : MentionsEditText {
        val editText = object : MentionsEditText(context) {
            override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
                // When the base view offers no connection, null is returned and keyboard content
                // insertion stays off.
                val inputConnection = super.onCreateInputConnection(editorInfo) ?: return null
                // The MIME types must be on editorInfo before the wrapper is created, because the
                // compat wrapper reads them from editorInfo to decide which commits reach the
                // listener.
                EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
                // The third argument, the extra options bundle, is ignored. The return value of
                // onCommitInternal tells the keyboard whether the content was taken.
                return InputConnectionCompat.createWrapper(inputConnection, editorInfo) { inputContentInfo, flags, _ ->
                    onCommitInternal(inputContentInfo, flags)
                }
            }
        }
        editText.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        editText.isCursorVisible = true
        editText.setBackgroundColor(ResourcesCompat.getColor(editText.resources, android.R.color.transparent, null))
        // Grows up to four lines, then scrolls.
        editText.maxLines = 4
        // set padding
        val padding = context.resources.getDimension(R.dimen.dimen_8).toInt()
        editText.setPadding(padding, padding, padding, padding)
        editText.setTextColor(ResourcesCompat.getColor(context.resources, R.color.black, null))
        editText.setHintTextColor(ResourcesCompat.getColor(context.resources, R.color.light_gray, null))
        editText.setTextIsSelectable(true)
        editText.setHint(R.string.type)
        // Sentence capitalisation with the long message text variation
        editText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
        editText.isSingleLine = false
        // Set the Action of the message sending button to none
        editText.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
        return editText
    }

    /**
     * Called when inserting content from the keyboard has been tried.
     *
     * @param inputContentInfo Content to insert with meta information about the content.
     * @param flags One of [InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION]
     */
    internal fun onCommitInternal(inputContentInfo: InputContentInfoCompat, flags: Int): Boolean {
        // Check whether the inserted content has one of the supported image MIME types
        val contentMimeTypes = arrayOf(CONTENT_MIME_TYPE_PNG, CONTENT_MIME_TYPE_JPG,
            CONTENT_MIME_TYPE_JPEG, CONTENT_MIME_TYPE_GIF)
        // Any one matching type accepts the content; with no match, the first reported type is
        // posted on the bus and the commit is refused.
        var contains = false
        for (mContentMimeType in contentMimeTypes) {
            if (inputContentInfo.description.hasMimeType(mContentMimeType)) {
                contains = true
                break
            }
        }
        SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Mime Type : ${inputContentInfo.description.getMimeType(0)}")
        if (!contains) {
            // Report the unsupported content type
            BusProvider.getInstance().post(KeyBoardImageShareEvent(inputContentInfo.description.getMimeType(0)))
            return false
        }
        // The grant flag is a bit in a mask. requestPermission can throw, and returning false
        // tells the keyboard that the commit was not accepted.
        if (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
        }
        // Only the link URI is used from here on; the content URI is never read, so the read grant
        // is released right away and the downloader fetches the link itself.
        val linkUri = inputContentInfo.linkUri
        inputContentInfo.releasePermission()
        shareImage(linkUri)
        SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image URI : $linkUri")
        return true
    }

    /**
     * Shares GIF to the convo
     *
     * @param uri Uri of the gif to be shared to conversations
     */
    private fun shareImage(uri: Uri?) {
        // When detached, nothing happens at all, and the reply preview is kept.
        if(activity == null) {
            return
        }
        // hide the reply preview card
        hideReplyPreview()
        if(uri == null) {
            return
        }
        // The extension is taken from the last dot, so "a.b.gif" gives ".gif". The indexOf check
        // only ensures that at least one dot exists.
        val fileName = uri.lastPathSegment
        if (fileName != null) {
            val start = fileName.indexOf(".")
            // Returns silently; the reply preview has already been hidden by this point.
            if (start < 0) { // do nothing if the file name doesn't contain ".' (extension)
                return
            }
            // Get the file extension from the image Uri
            val fileType = fileName.substring(fileName.lastIndexOf("."))
            SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "File Type : $fileType")
            // Get the file path of the GIF where it needs to be stored locally
            val filePath = fileUtil.getApplicationGifDirectory(fileType)
            SCLogsManager.getSCLogger().logDebug(
                "KEYBOARD_CONTENT_SHARING_LOG_TAG", "File Path : $filePath")
            // Create a download progress view to be inserted in the adapter
            val chats = insertChatPreviewImageRequest()
            SCLogsManager.getSCLogger().logInfo("Adapter refreshed with download progress view")
            // Download the file in Background thread
            downloader = DownloadFileFromURL(uri.toString(), filePath, object : DownloadCallbacks {
                override fun downloadSuccess(message: String, pDownloadFilePath: String) {
                    runOnUIThread {
                        // If the fragment is not attached to the activity, return
                        if (context == null) {
                            SCLogsManager.getSCLogger().logInfo("ChatFragment Context is null")
                            // Remove the download progress view
                            removeChatPreviewImageRequest(chats)
                            return@runOnUIThread
                        }
                        SCLogsManager.getSCLogger().logInfo("GIF image download success")
                        // Check if adapter still contains the download model, if not return doing nothing, or
                        // if it still contains the model go on proceeding attaching the GIF
                        if (!chatAdapter.mChatList.contains(chats)) {
                            SCLogsManager.getSCLogger().logInfo("Adapter doesn't " +
                                    "contain the download progress view it must have been removed by the user")
                            return@runOnUIThread
                        } else {
                            SCLogsManager.getSCLogger().logInfo("Download progress view has been adapter in the adapter")
                        }
                        // Define the imageWidth and imageHeight variables
                        val mWidth: Int
                        val mHeight: Int
                        // If the image is a GIF read it's height and width
                        if(imageType.equals(MediaType.gif.toString(), ignoreCase = true)) {
                            // Get the height and width of the image
                            val options = BitmapFactory.Options()
                            // Only the bounds are decoded, so outWidth and outHeight are filled
                            // without allocating a bitmap.
                            options.inJustDecodeBounds = true
                            // Get the height and width of the downloaded image
                            fileUtil.getImageOptions(options, Uri.parse(pDownloadFilePath), pDownloadFilePath)
                            mWidth = options.outWidth
                            mHeight = options.outHeight
                        } else {
                            // Otherwise use a fixed 1:1 size
                            mWidth = context?.let {
                                DisplayUtils.getInstance().convertPixelsToDp(it.resources.getDimension(R.dimen.dimen_120dp), it).toInt()
                            } ?: 0
                            mHeight = mWidth
                        }
                        // If the OS supports direct access to the file then pass the real file Path
                        // to the image or else put the the downloaded file path
                        if (BuildUtils.getInstance().is29AndAbove()) {
                            val realPath = fileUtil.getRealPathFromURI(Uri.parse(pDownloadFilePath))
                            if (realPath != null) {
                                // Insert image in the chat
                                insertChatImageRequest(chats, realPath, mWidth, mHeight)
                            }
                        } else {
                            // Insert image in the chat
                            insertChatImageRequest(chats, pDownloadFilePath, mWidth, mHeight)
                        }
                        // Reset the file image type
                        imageType = null
                    }
                }

                override fun downloadFailed(message: String) {
                    runOnUIThread {
                        // If the fragment is not attached to the activity, return
                        if (context == null) {
                            SCLogsManager.getSCLogger().logInfo("ChatFragment Context is null")
                            return@runOnUIThread
                        }
                        // Remove the download progress view
                        removeChatPreviewImageRequest(chats)
                        SCLogsManager.getSCLogger().logInfo("GIF image download failed")
                        // Reset the file image type
                        imageType = null
                        SCLogsManager.getSCLogger().logInfo("Download progress view has been adapter in the adapter")
                        Toast.makeText(activity, getString(R.string.err_download_image), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun downloadProgress(progress: Int) {}
            })
            // The download runs off the UI thread; both callbacks move back with runOnUIThread
            // before touching views or the adapter.
            downloader?.execute()
        } else {
            // Reached when the URI has no last path segment; the message is formatted with an
            // empty argument.
            SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image insertion is not supported here")
            runOnUIThread {
                // Show the user that image insertion is not supported
                Toast.makeText(activity, String.format(getString(R.string.err_image_insertion), ""), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The keyboard content types accepted by onCommitInternal; both "image/jpg" and "image/jpeg"
     * are listed, so either label for JPEG content is taken.
     */
    companion object {
        const val CONTENT_MIME_TYPE_JPG = "image/jpg"
        const val CONTENT_MIME_TYPE_JPEG = "image/jpeg"
        const val CONTENT_MIME_TYPE_PNG = "image/png"
        const val CONTENT_MIME_TYPE_GIF = "image/gif"
    }
}
