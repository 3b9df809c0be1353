/*
 * Provides the comment composer used for new comments, replies and edits, built around a
 * MentionsEditText that also accepts images committed from the keyboard. Each keystroke goes
 * through onTextChanged and then afterTextChanged. Both update the shared cursor and length fields
 * that drive @mention search, hashtag spans, the automatic space after '@', and link detection for
 * a background embed-card fetch. Mentions are kept as UserNameMetaInfo ranges alongside the plain
 * text and are turned back into `<__sc_user__>` tags when needed. The host talks to the view
 * through CreateCommentInteractionListener. It sends user search results back through
 * updateMentionUsers and picked files through addAttachments. After onClick asks it to run
 * checkContentModerationAndPost, it calls addOrEditComment with a signature. setData(Comment)
 * switches the view into edit mode, and clearView returns every field to the new-comment state.
 */
package com.garrivik.milestone.views.custom.comments

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

import com.google.gson.GsonBuilder
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.embedly.Api
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.KeyBoardImageShareEvent
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.prefs.security.SecureUtils
import com.garrivik.milestone.search.adapter.SearchableAdapter
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Hashtag
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.thread.CoroutinesTask
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizer
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizerConfig
import com.garrivik.milestone.views.span.HashTagSpan
import com.garrivik.milestone.views.span.MentionSpanConfig
import com.garrivik.milestone.views.span.RemoveHashTagSpan
import com.garrivik.milestone.views.span.UserTag
import com.belvelor.common.R
import com.belvelor.common.databinding.ViewCreateCommentBinding

import java.lang.reflect.Modifier
import java.util.regex.Pattern

/**
 * Serves as its own TextWatcher, mention-delete callback, click listener for the two buttons, and
 * listener for row events from the selected-attachments child view.
 */
class CreateCommentView : ConstraintLayout, TextWatcher, MentionsDelete,
    View.OnClickListener, SelectedAttachmentsView.InteractionListener {

    /**
     * The comment being edited. It is null while composing a new comment, and it supplies
     * createdAt and the original attachments that edit-mode comparisons use.
     */
    private var comment: Comment? = null
    private var isForReview = false
    private val mBinding: ViewCreateCommentBinding
    private val commentET: MentionsEditText

    /**
     * Start offset of the latest change reported by onTextChanged. updateUserMetaInfoList uses it
     * as the pivot when shifting mention ranges.
     */
    private var typingIndex = -1
    /**
     * Index of the last inserted character (start + count - 1). Typing 'a' at offset 5 gives 5,
     * while deleting one character at offset 5 gives 4, and deleting at offset 0 gives -1.
     */
    private var cursorIndex = 0
    /**
     * Text lengths before and after the latest afterTextChanged pass. Their difference is how far
     * later mention ranges are shifted.
     */
    private var previousTextLenth = -1
    private var currentTextLength = -1
    /**
     * Set when '@' is typed directly in front of a non-space character. It allows
     * shouldGenerateSpaceForAfterMention to insert a separating space exactly once.
     */
    private var isAtTypedFirstTime: Boolean = false
    /**
     * Set just before the automatic space is inserted. The nested watcher pass then reads it to
     * reposition the cursor and clears it.
     */
    private var isTextReplaced = false
    /**
     * Index of the '@' that starts the mention being typed.
     */
    private var userTagStartIndex: Int = 0
    private var userTagLength: Int = 0
    /**
     * Last query sent to the listener. A longer query that still starts with it is filtered
     * locally instead of being searched again.
     */
    private var lastUserSearch = ""
    private var typingTextCount = 0
    /**
     * Both the popup and the adapter are created in showPopupList. clearView discards the window
     * so that a fresh one is built later.
     */
    private var listPopupWindow: ListPopupWindow? = null
    private var searchableAdapter: SearchableAdapter? = null

    /**
     * Both ids can be read by the host but are only written here, through setParentId,
     * setData(Comment) or clearView.
     */
    var parentId: String? = null
        private set
    var replyingToCommentId: String? = null
        private set
    /**
     * User id set by addAtMention. setParentId uses it to recognise and strip the leading reply
     * mention.
     */
    private var replyingToUser: String? = null
    private var isEditMode = false

    private var createCommentInteractionListener: CreateCommentInteractionListener? = null

    /**
     * Users from the latest search result, which backs the mentions popup adapter.
     */
    internal var userList: MutableList<SpotUser> = mutableListOf()
    /**
     * Mention records for the current text with inclusive start and end indexes, re-sorted after
     * each insertion. convertToFormattedString relies on these to rebuild tagged text.
     */
    val userNameMetaInfoList: MutableList<UserNameMetaInfo> = mutableListOf()
    /**
     * Mentions parsed from the saved text of a comment being edited, which are copied into
     * userNameMetaInfoList once their spans are inserted.
     */
    private var userNameMetaInfoListForEdit: MutableList<UserNameMetaInfo> = mutableListOf()
    /**
     * The attachments currently shown. In edit mode the second list is a snapshot of the comment's
     * original attachments, used to tell whether anything changed.
     */
    private val selectedAttachments = ArrayList<Attachment>()
    private val editSelectedAttachments = ArrayList<Attachment>()
    /**
     * Saved comment text with mention tags reduced to display names. shouldEnablePostBtn compares
     * the edited text against it.
     */
    private var commentOriginalText = ""
    /**
     * Assigned on every text change before the mention and hashtag helpers read it.
     */
    internal lateinit var text: String
    /**
     * embedlyUrl is the link most recently found in the text. loadingEmbedlyUrl is the link whose
     * fetch was last started, which prevents the same URL from being fetched twice.
     */
    private var embedMetaTags: GetEmbededMetaTags? = null
    private var embedlyUrl: String? = ""
    private var loadingEmbedlyUrl: String? = ""
    /**
     * Type of the first attachment added, or ATTACHMENT_TYPE_EMBEDLY while a link card is shown.
     * It is null when nothing is attached, and it decides which picker filter and limit apply.
     */
    private var attachmentType: String? = null
    private var embedlyTemplate: TemplateData? = null
    private var formattedCommentText: String? = null

    /**
     * The order matters here. The binding must exist before the edit text is added to it,
     * styleViews and init style commentET so it must already be created, and setData registers the
     * text watcher last.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        mBinding = ViewCreateCommentBinding.inflate(inflater, this, true)
        commentET = createEditTextWithContentMimeTypes(
            context,
            arrayOf("image/png", "image/jpg", "image/jpeg", "image/gif")
        )
        mBinding.editTextCommentLayout.addView(commentET)
        // While editing, cancel drops the whole edit. While replying, it only leaves reply mode,
        // which also strips the leading reply mention.
        mBinding.tvCancel1.setOnClickListener {
            if (isEditMode)
                clearView()
            else
                setParentId(null)
        }
        mBinding.selectedAttachmentsView.setInteractionListener(this)
        styleViews()
        init(commentET)
        setData()
    }

    private fun createEditTextWithContentMimeTypes(
        context: Context,
        mimeTypes: Array<String>
    ): MentionsEditText {

        // Accepts images committed directly from the keyboard for the given MIME types
        val commentEditText = object : MentionsEditText(context) {
            // Each new input connection advertises the accepted MIME types and is wrapped so that
            // committed content reaches onCommitInternal. If the base class gives no connection,
            // null is returned unchanged.
            override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
                val inputConnection = super.onCreateInputConnection(editorInfo) ?: return null
                EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
                return InputConnectionCompat.createWrapper(
                    inputConnection,
                    editorInfo
                ) { inputContentInfo, flags, _ ->
                    onCommitInternal(inputContentInfo, flags)
                }
            }
        }

        // The cursor stays hidden until the field is tapped. The tap then shows it, focuses the
        // field and opens the keyboard.
        commentEditText.setOnClickListener {
            commentEditText.isCursorVisible = true
            commentEditText.requestFocus()
            DisplayUtils.getInstance().showKeyboard(commentEditText)
        }

        commentEditText.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        commentEditText.isCursorVisible = false
        commentEditText.setBackgroundColor(
            ContextCompat.getColor(
                context,
                android.R.color.transparent
            )
        )
        commentEditText.maxLines = 4
        val padding = context.resources.getDimension(R.dimen.dimen_8).toInt()
        commentEditText.setPadding(padding, padding, padding, padding)
        commentEditText.setTextColor(ContextCompat.getColor(context, R.color.black))
        commentEditText.setHintTextColor(ContextCompat.getColor(context, R.color.light_gray))
        commentEditText.setTextIsSelectable(true)
        commentEditText.setHint(R.string.type)
        commentEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // Multi-line free text with sentence capitalisation. Together with
        // IME_FLAG_NO_ENTER_ACTION, the Enter key inserts a newline instead of firing an editor
        // action.
        commentEditText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
        commentEditText.isSingleLine = false
        commentEditText.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION

        return commentEditText
    }

    /**
     * Colours mention spans with the theme's primary colour and installs the word tokenizer. It
     * also routes mention deletions back to onMentionDeleted.
     */
    private fun init(mMentionsEditText: MentionsEditText) {
        val primaryColor =
            AppTheme.getInstance(mMentionsEditText.context).primaryColor
        val mentionSpanConfig = MentionSpanConfig.Builder()
            .setMentionTextColor(primaryColor)
            .build()
        mMentionsEditText.setMentionSpanConfig(mentionSpanConfig)
        val config = WordTokenizerConfig.Builder().build()
        mMentionsEditText.tokenizer = WordTokenizer(config)
        mMentionsEditText.setAvoidPrefixOnTap(true)
        mMentionsEditText.mentionsDelete = this
    }

    /**
     * Returns true only when the listener was handed a non-null link URI. A false return tells the
     * keyboard that the content was not consumed.
     */
    internal fun onCommitInternal(inputContentInfoCompat: InputContentInfoCompat, flags: Int): Boolean {
        val mimeTypes = arrayOf("image/png", "image/jpg", "image/jpeg", "image/gif")
        var supported = false

        for (mimeType in mimeTypes) {
            if (inputContentInfoCompat.description.hasMimeType(mimeType)) {
                supported = true
                break
            }
        }

        SCLogsManager.getSCLogger().logDebug(
            "KEYBOARD_CONTENT_SHARING_LOG_TAG",
            "Mime Type : " + inputContentInfoCompat.description.getMimeType(0)
        )

        // For an unsupported type, the first MIME type of the content is posted on the event bus
        // so that other code can react, and the commit is declined.
        if (!supported) {
            BusProvider.getInstance()
                .post(KeyBoardImageShareEvent(inputContentInfoCompat.description.getMimeType(0)))
            return false
        }

        // When the keyboard set the read-grant flag, the permission is requested before the
        // content is touched. A failure declines the commit.
        val lacksPermission =
            (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0
        if (lacksPermission) {
            try {
                inputContentInfoCompat.requestPermission()
            } catch (e: Exception) {
                return false
            }

        }

        // Only linkUri is forwarded, and the permission is released right after reading it, so the
        // listener never relies on the temporary grant.
        val linkUri = inputContentInfoCompat.linkUri
        inputContentInfoCompat.releasePermission()

        SCLogsManager.getSCLogger().logDebug(
            "KEYBOARD_CONTENT_SHARING_LOG_TAG",
            "Image URI : $linkUri"
        )

        return if (linkUri != null) {
            createCommentInteractionListener?.shareKeyBoardImage(linkUri)
            true
        } else {
            false
        }
    }

    /**
     * Left empty because all work happens in onTextChanged and afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Disables posting until there is content, and attaches the watcher and button listeners. The
     * constructor and setData(Comment) both call it.
     */
    fun setData() {
        setPostBtnEnabled(false)
        commentET.addTextChangedListener(this)
        mBinding.addAttachmentBtn.setOnClickListener(this)
        mBinding.addCommentBtn.setOnClickListener(this)
    }

    /**
     * Clears first so that no reply, attachment or mention state from earlier input leaks into the
     * edit. The edited comment's own id becomes replyingToCommentId, and its parentId is kept.
     */
    fun setData(comment: Comment, isForReview: Boolean = false) {
        clearView()

        this.isForReview = isForReview
        isEditMode = true
        this.comment = comment
        parentId = comment.parentId
        replyingToCommentId = comment.id
        setData()

        // A comment with template data of a known type is shown again as a link card built from
        // its first attachment. Otherwise all of its attachments are snapshotted into
        // editSelectedAttachments and shown as files.
        if (comment.attachments.isNotEmpty()) {
            if (!ObjectHelper.isEmpty(comment.templateData) && !ObjectHelper.isEmpty(
                    comment.templateData?.type
                )
            ) {
                val attachment = comment.attachments[0]
                val templateData = comment.templateData
                loadEmbedlyCard(attachment, templateData!!)
            } else {
                editSelectedAttachments.addAll(comment.attachments)
                addAttachments(comment.attachments as ArrayList<Attachment>)
            }
        }
        // Restores text with mentions as spans. The keyboard is opened after a 50 ms post so that
        // the focus request has taken effect.
        if (!ObjectHelper.isEmpty(comment.text)) {
            setEditableCommentText(comment.text ?: "")
            commentET.requestFocus()
            commentET.postDelayed({
                DisplayUtils.getInstance().showKeyboard(commentET)
            }, 50)
        }
        mBinding.tvReplyToName.setText(R.string.edit)
        mBinding.grpReply.visibility = View.VISIBLE
    }

    fun setCreateCommentInteractionListener(createCommentInteractionListener: CreateCommentInteractionListener?) {
        this.createCommentInteractionListener = createCommentInteractionListener
    }

    /**
     * An enable request is honoured only while no attachment has failed its scan. A disabled
     * button is also dimmed to 30% alpha.
     */
    private fun setPostBtnEnabled(enabled: Boolean) {
        if (enabled && !anyInfectedFilePresent()) {
            mBinding.addCommentBtn.isEnabled = true
            mBinding.addCommentBtn.alpha = 1f
        } else {
            mBinding.addCommentBtn.isEnabled = false
            mBinding.addCommentBtn.alpha = 0.3f
        }
    }

    /**
     * Applies theme colours to the buttons, the divider, the reply bar and the input box. The edit
     * text's background tint uses the primary colour while focused and a grey tertiary colour
     * otherwise.
     */
    private fun styleViews() {
        ColoriseUtil.coloriseBackgroundView(
            mBinding.commentEditTextLayout,
            AppTheme.getInstance(context).tertiaryLightColor
        )
        ColoriseUtil.coloriseImageView(
            mBinding.addAttachmentBtn,
            AppTheme.getInstance(context).primaryColor
        )
        ColoriseUtil.coloriseImageView(
            mBinding.addCommentBtn,
            AppTheme.getInstance(context).primaryColor
        )
        ColoriseUtil.coloriseBackgroundView(
            mBinding.topHorizontalLine,
            AppTheme.getInstance(context).lightGreyTertiaryTextColor
        )
        ColoriseUtil.coloriseText(
            mBinding.tvReplyToName,
            AppTheme.getInstance(context).darkTextColor
        )
        ColoriseUtil.coloriseText(mBinding.tvCancel1, AppTheme.getInstance(context).darkTextColor)
        ColoriseUtil.coloriseShapeDrawable(
            mBinding.editTextCommentLayout,
            AppTheme.getInstance(context).lightColor,
            AppTheme.getInstance(context).primaryColor,
            4
        )
        ColoriseUtil.coloriseViewBackground(
            mBinding.viewDot,
            AppTheme.getInstance(context).lightGreyTertiaryTextColor
        )

        ColoriseUtil.coloriseEditText(commentET, AppTheme.getInstance(context).darkTextColor)
        commentET.setHintTextColor(
            AppTheme.getInstance(context).lightGreyTertiaryTextColor
        )
        val editTextColorStateList =
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_focused),
                    intArrayOf(-android.R.attr.state_focused)
                ),
                intArrayOf(
                    AppTheme.getInstance(context).primaryColor,
                    AppTheme.getInstance(context).lightGreyTertiaryTextColor
                )
            )
        DrawableCompat.setTintList(commentET.background, editTextColorStateList)
    }

    /**
     * Posting is blocked with a toast while any attachment still has type image_preview. Otherwise
     * the mentions popup closes and the host gets params with a null signature, which only
     * addOrEditComment fills in.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.add_attachment_btn -> handleAddAttachment()
            R.id.add_comment_btn -> {
                if (checkPreviewImages()) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.please_wait_downloading_images),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    dismissMentionsPopUpWindow(listPopupWindow)
                    createCommentInteractionListener?.checkContentModerationAndPost(
                        CreateCommentParams(
                            isEditMode,
                            parentId,
                            isForReview,
                            null,
                            comment?.createdAt
                        )
                    )
                }
            }
        }
    }

    /**
     * Hides any loading shimmer, then forwards the same edit, parent, review and createdAt values
     * together with the given signature.
     */
    fun addOrEditComment(signature: String?) {
        showEmbedlyShimmer(false)
        createCommentInteractionListener?.addOrEditComment(
            CreateCommentParams(
                isEditMode,
                parentId,
                isForReview,
                signature,
                comment?.createdAt
            )
        )
    }

    /**
     * Iterates over a copy of the live attachment list.
     */
    private fun checkPreviewImages(): Boolean {
        for (attachment in ArrayList(commentAttachments)) {
            if ("image_preview".equals(
                    attachment.attachmentType,
                    ignoreCase = true
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Only image attachments with a URL open the viewer. The index is looked up in the full
     * attachment list, which is the same list showPreviewImage turns into URLs, so the position
     * lines up.
     */
    override fun onAttachmentClick(attachment: Attachment) {
        if (ObjectHelper.isEmpty(attachment) || ObjectHelper.isEmpty(attachment.attachmentUrl)) {
            return
        }
        if (ObjectHelper.isSame("image", attachment.attachmentType)) {
            val index = commentAttachments.indexOf(attachment)
            if (index > -1) {
                showPreviewImage(commentAttachments, index)
            }
        }
    }

    /**
     * Builds one imageLoadingUrl per attachment and opens FullScreenImageFragment at the clicked
     * position. The context must be an Activity for the cast.
     */
    private fun showPreviewImage(attachments: List<Attachment>?, position: Int) {
        val imageList = arrayListOf<String>()
        attachments ?: return
        attachments.forEach {
            imageList.add(it.imageLoadingUrl)
        }

        val itemPosition = position
        // The location array is freshly allocated and never filled, so left and top are both 0.
        val location = IntArray(2)
        val fullScreenImageDetails = FullScreenImageDetails().apply {
            this.imageList = imageList
            this.position = itemPosition
            this.left = location[0]
            this.top = location[1]
        }

        val bundle = Bundle()
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails)
        bundle.putInt("position", fullScreenImageDetails.position)

        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            context as Activity,
            FullScreenImageFragment::class.java, bundle, true, true
        )
    }

    override fun onAddAttachment() {
        handleAddAttachment()
    }

    /**
     * Emptiness of the text is captured before the removal. The final button state is enabled when
     * any attachment remains or the text is not empty.
     */
    override fun onFileRemoved(attachment: Attachment) {
        val isCommentTextEmpty = ObjectHelper.isEmpty(commentET.text)
        selectedAttachments.remove(attachment)
        showHideAttachmentsView()
        shouldEnablePostBtn(commentET.text.toString())
        setPostBtnEnabled((selectedAttachments.size > 0) || !isCommentTextEmpty)
    }

    /**
     * Same as a single removal, but for all attachments at once. Only non-empty text keeps posting
     * enabled afterwards.
     */
    override fun onAttachmentClear() {
        val isCommentTextNotEmpty = ObjectHelper.isNotEmpty(commentET.text)
        selectedAttachments.clear()
        showHideAttachmentsView()
        shouldEnablePostBtn(commentET.text.toString())
        setPostBtnEnabled((selectedAttachments.size > 0) || isCommentTextNotEmpty)
    }

    /**
     * Drops the link card and its template. selectedAttachments is cleared entirely because the
     * card is the only attachment while the embed type is active. Resetting loadingEmbedlyUrl lets
     * the same link be fetched again later.
     */
    override fun onEmbedlyCardRemoved() {
        SCLogsManager.getSCLogger()
            .logDebug(EMBEDLY_LOG + "Embedly Card Removed")
        attachmentType = null
        selectedAttachments.clear()
        embedlyTemplate = null
        embedlyUrl = ""
        loadingEmbedlyUrl = ""
        showHideAttachmentsView()
        setPostBtnEnabled(shouldEnablePostBtn(commentET.text.toString()))
    }

    /**
     * With files or images already chosen, the picker is limited to that same kind and to the
     * remaining slots. For example, 7 images leaves 3, with "only_images". With nothing chosen, or
     * only a link card, both kinds are offered with all 10 slots.
     */
    private fun handleAddAttachment() {
        var remainingAttachments = IMAGE_LIMIT
        val attachmentTypes: String = when (attachmentType) {
            "file" -> {
                remainingAttachments -= selectedAttachments.size
                "only_documents"
            }
            "image" -> {
                remainingAttachments -= selectedAttachments.size
                "only_images"
            }
            "image_preview" -> {
                remainingAttachments -= selectedAttachments.size
                "only_images"
            }
            else -> "only_images_documents"
        }
        // No slots left: a toast is shown instead of the picker, with a document-specific message
        // only when the chosen kind is "file".
        if (remainingAttachments == 0) {
            if (attachmentType == "file") {
                createCommentInteractionListener?.showToast(context.getString(R.string.msg_max_document_post_limit))
            } else {
                createCommentInteractionListener?.showToast(context.getString(R.string.msg_max_image_upload_limit))
            }
        } else createCommentInteractionListener?.showAttachmentOptions(
            attachmentTypes,
            remainingAttachments
        )
    }

    /**
     * Runs in a fixed order: button state, then cursor restore after an automatic space, then the
     * '@' first-typed check, the space insertion, the hashtag span and the mention search, then
     * the length bookkeeping and finally link detection. A deletion at offset 0 leaves cursorIndex
     * at -1, which stops processing here.
     */
    override fun afterTextChanged(s: Editable?) {
        try {
            setPostBtnEnabled(shouldEnablePostBtn(s.toString().trim()))

            text = s.toString()
            val length = text.length

            if (length <= 0 || cursorIndex < 0) {
                dismissMentionsPopUpWindow(listPopupWindow)
                return
            }

            currentTextLength = length
            checkIfTextIsReplacedByAtMetionsSpace()
            // Marks an '@' typed just before existing text. For example, typing '@' at index 3 of
            // "hi bob" yields "hi @bob" with 'b' at index 4, so the flag is set.
            if (text[cursorIndex] == '@' && length > cursorIndex + 1 && text[cursorIndex + 1] != ' ') {
                isAtTypedFirstTime = true
            }

            // Start of the word that holds the cursor, or 0 when no space comes before it. With
            // "hi @bob" and the cursor at 6, the last space is at 2, so this gives 3, which is the
            // '@'.
            val lastIndexOfSpaceChar = text.substring(0, cursorIndex + 1).lastIndexOf(" ") + 1
            if (length > lastIndexOfSpaceChar) {
                shouldGenerateSpaceForAfterMention(s, length, lastIndexOfSpaceChar)
            }
            // Last '#' at or before the cursor, which may belong to an earlier word.
            // checkForHashTag then spans from it.
            val lastIndexOfHashTagSpanChar = text.substring(0, cursorIndex + 1).lastIndexOf("#")
            if (lastIndexOfHashTagSpanChar > -1 && length > lastIndexOfHashTagSpanChar) {
                checkForHashTag(s, lastIndexOfHashTagSpanChar)
            }
            checkForAtMention()
            previousTextLenth = currentTextLength
            // A link is only considered when no other kind of attachment is chosen. A new link
            // cancels any running fetch, starts another one and shows the shimmer. The early
            // return keeps an existing card from being removed below.
            embedlyUrl = StringUtils.getInstance().checkForLinksInText(text)
            if (!ObjectHelper.isEmpty(embedlyUrl)) {
                if (attachmentType == null || attachmentType == ATTACHMENT_TYPE_EMBEDLY) {
                    SCLogsManager.getSCLogger().logDebug("User Typed Url in Comment : $embedlyUrl")
                    val taskParams = HashMap<String, Any?>()
                    taskParams["url"] = embedlyUrl
                    if (!ObjectHelper.isSame(loadingEmbedlyUrl, embedlyUrl)) {
                        SCLogsManager.getSCLogger().logDebug("${EMBEDLY_LOG}Starting Task with Url : $embedlyUrl")
                        embedMetaTags?.cancel()
                        embedMetaTags = null
                        loadingEmbedlyUrl = embedlyUrl
                        embedMetaTags = GetEmbededMetaTags()
                        embedMetaTags?.execute(taskParams)
                        showEmbedlyShimmer(true)
                    }
                    return
                }
            }
            // The text no longer contains a link, so a card from an earlier link is removed.
            if (attachmentType == ATTACHMENT_TYPE_EMBEDLY) {
                onEmbedlyCardRemoved()
            }

            embedlyUrl = ""

        } catch (e: java.lang.Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * Records where the change happened for afterTextChanged, which runs after this. cursorIndex
     * is the last inserted character, or one before start for a pure deletion.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        setPostBtnEnabled(shouldEnablePostBtn(s.toString().trim()))

        cursorIndex = start + count - 1
        typingIndex = start
        typingTextCount = count
        text = s.toString()
        val length = text.length
        if (length == 0) {
            return
        }
        try {
            // Every RemoveHashTagSpan from the previous change is dropped before a new one may be
            // set.
            val spans = commentET.text!!.getSpans(0, text.length, RemoveHashTagSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    commentET.text!!.removeSpan(span)
                }
            }
            // typingIndex exceeds cursorIndex only for a pure deletion. If the character now
            // sitting at the deletion point is '#', as when the space in "a #tag" is deleted, that
            // hashtag's span up to the next space is swapped for a RemoveHashTagSpan.
            if (typingIndex > cursorIndex && typingIndex < text.length && text[typingIndex] == '#') {
                val indexOfNextSpace = text.substring(typingIndex).indexOf(' ')
                val hashTagSpan = getHashTagSpan(commentET.text!!, typingIndex, typingIndex + indexOfNextSpace)
                commentET.text!!.removeSpan(hashTagSpan)
                val removeHashTagSpan = RemoveHashTagSpan()
                if (typingIndex + indexOfNextSpace > 0) {
                    commentET.text!!.setSpan(
                        removeHashTagSpan,
                        typingIndex,
                        typingIndex + indexOfNextSpace,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Runs in the watcher pass triggered by the space insertion and puts the cursor right after
     * the '@'.
     */
    private fun checkIfTextIsReplacedByAtMetionsSpace() {
        if (isTextReplaced) {
            commentET.setSelection(userTagStartIndex + 1)
            isTextReplaced = false
        }
    }

    private fun shouldGenerateSpaceForAfterMention(s: Editable?, textLength: Int, lastIndexOfSpaceChar: Int) {
        if (text[lastIndexOfSpaceChar] == '@') {
            userTagStartIndex = lastIndexOfSpaceChar
            val charAfterMentionPosition = lastIndexOfSpaceChar + userTagLength + 1
            if (textLength > charAfterMentionPosition && //check for char position to prevent index out of bound
                currentTextLength > previousTextLenth &&
                text[charAfterMentionPosition] != ' ' && isAtTypedFirstTime
            ) {
                isAtTypedFirstTime = false
                isTextReplaced = true
                s?.replace(charAfterMentionPosition, charAfterMentionPosition, " ")
            }
        }
    }

    /**
     * Finds the last '@' up to the cursor. With none, mention search state is reset, stored
     * mention ranges are shifted by the length change, and the popup closes. With one, the text
     * after it is treated as a query.
     */
    private fun checkForAtMention() {
        userTagStartIndex =
            text.subSequence(0, cursorIndex + 1).toString().lastIndexOf("@")
        if (userTagStartIndex == -1) {
            lastUserSearch = ""
            userTagLength = 0
            updateMentionsIndexesOnUserTyping()
            dismissMentionsPopUpWindow(listPopupWindow)

        } else {
            calculateUserMetions(text)
        }
    }

    /**
     * diff is positive for insertions and negative for deletions. For example, deleting 2
     * characters moves later mentions 2 places left.
     */
    private fun updateMentionsIndexesOnUserTyping() {
        if (userNameMetaInfoList.isNotEmpty()) {
            val diff: Int = currentTextLength - previousTextLenth
            updateUserMetaInfoList(userNameMetaInfoList, typingIndex, diff)
        }
    }

    /**
     * The query runs from just after '@' to the cursor. The pattern accepts only non-whitespace
     * characters and plain spaces, so an empty query, a tab or a newline closes the popup.
     */
    private fun calculateUserMetions(text: String) {
        val searchedPart = text.subSequence(userTagStartIndex + 1, cursorIndex + 1).toString()
        val pattern = Pattern.compile("(\\S|\\x20)+")
        val matcher = pattern.matcher(searchedPart)
        if (matcher.matches()) {
            userTagLength = (searchedPart.length + 1)
            // A query of exactly 3 characters always triggers a remote search. A longer query
            // triggers one only if it does not extend the previous query. For example, "bob"
            // searches, "bobb" filters the adapter locally, and "ann" searches again. Shorter
            // queries do nothing.
            if ((searchedPart.length == 3) || (searchedPart.length > 3 && !searchedPart.startsWith(
                    lastUserSearch
                ))
            ) {
                lastUserSearch = searchedPart
                createCommentInteractionListener?.searchUser(searchedPart)
            } else {
                if (searchedPart.length > 3) {
                    searchableAdapter?.let {
                        it.filter.filter(searchedPart)
                        it.notifyDataSetChanged()
                        showMentionsPopUpWindow(listPopupWindow)
                    }
                }
            }
        } else {
            dismissMentionsPopUpWindow(listPopupWindow)
        }
    }

    /**
     * Reuses the first HashTagSpan already in the range, so setting it again moves that span
     * instead of stacking a new one. If there is none, a fresh span is created.
     */
    private fun getHashTagSpan(editable: Editable?, start: Int, end: Int): HashTagSpan {
        val hashTagSpans = editable?.getSpans(start, end, HashTagSpan::class.java)
        return if (hashTagSpans != null && hashTagSpans.isNotEmpty()) hashTagSpans[0] else HashTagSpan()
    }

    /**
     * The parameter holds the index of the '#'. The tag ends at the first space or newline after
     * it, whichever comes first, or else at the end of the text. Example: in "#a\nb c" the newline
     * at 2 comes before the space at 4, so "#a" (0..2) is spanned.
     */
    private fun checkForHashTag(s: Editable?, lastIndexOfSpaceChar: Int) {
        if (text[lastIndexOfSpaceChar] == '#') {
            var spaceIndex = text.substring(lastIndexOfSpaceChar).indexOf(' ')
            val breakIndex = text.substring(lastIndexOfSpaceChar).indexOf('\n')
            if (spaceIndex > 0 && (breakIndex < 0 || breakIndex > 0 && spaceIndex < breakIndex)) {
                spaceIndex += lastIndexOfSpaceChar
            } else if (breakIndex > 0) {
                spaceIndex = breakIndex + lastIndexOfSpaceChar
            }
            if (spaceIndex < 0) {
                spaceIndex = if (text.length > cursorIndex + 1) text.length else cursorIndex + 1
            }
            val charSequence = text.substring(lastIndexOfSpaceChar, spaceIndex)
            val end = charSequence.length + lastIndexOfSpaceChar
            s?.setSpan(
                getHashTagSpan(s, lastIndexOfSpaceChar, end),
                lastIndexOfSpaceChar,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * A new comment needs text or an attachment. An edit needs a real change: different text;
     * unchanged text with a different number of attachments or a different URL at any position; or
     * no text with attachments remaining.
     */
    private fun shouldEnablePostBtn(commentText: String): Boolean {
        var postButtonEnabled: Boolean
        if (isEditMode) {
            if (commentText.isEmpty()) {
                postButtonEnabled = (commentOriginalText.isNotEmpty()
                        && selectedAttachments.size > 0)
                        || (selectedAttachments.size > 0 && selectedAttachments != editSelectedAttachments)

            } else {
                // Text is unchanged. With an equal attachment count, the URLs are compared
                // position by position, so the same two URLs in the same order keep the button
                // off, while replacing one turns it on.
                if (commentText == commentOriginalText) {
                    postButtonEnabled = comment?.attachments != null
                    if (postButtonEnabled) {
                        val sameAttachmentCount =
                            comment != null && comment?.attachments?.size == selectedAttachments.size
                        if (sameAttachmentCount) {
                            postButtonEnabled = false
                            var index = 0
                            for (attachment in selectedAttachments) {
                                if (!ObjectHelper.isSame(
                                        attachment.attachmentUrl,
                                        comment?.attachments?.get(index++)?.attachmentUrl
                                    )
                                ) {
                                    postButtonEnabled = true
                                    break
                                }
                            }
                        }
                    } else {
                        postButtonEnabled = selectedAttachments.size > 0
                    }
                } else {
                    postButtonEnabled = true
                }
            }


        } else {
            postButtonEnabled = (commentText.isNotEmpty() || selectedAttachments.size > 0)
        }

        if (postButtonEnabled) {
            SCLogsManager.getSCLogger().logInfo("togglePost", "true")
        } else {
            SCLogsManager.getSCLogger().logInfo("togglePost", "false")
        }
        return postButtonEnabled
    }

    /**
     * Removes the first record whose name matches case-insensitively and whose start and end are
     * the same. The mentionable must be a UserNameMetaInfo for the cast.
     */
    override fun onMentionDeleted(mentionable: Mentionable?) {
        if (mentionable != null) {
            val userMetaInfo = (mentionable as UserNameMetaInfo)
            var index = 0
            val size = userNameMetaInfoList.size
            while (index < size) {
                val info = userNameMetaInfoList[index]
                if (info.name.equals(userMetaInfo.name, true) && info.start == userMetaInfo.start && info.end == userMetaInfo.end) {
                    userNameMetaInfoList.removeAt(index)
                    break
                }
                index++
            }
        }
    }

    /**
     * Closes the popup only if it is showing. Any exception from dismissing is logged as a
     * warning.
     */
    private fun dismissMentionsPopUpWindow(listPopupWindow: ListPopupWindow?) {
        try {
            if (listPopupWindow != null && listPopupWindow.isShowing) {
                listPopupWindow.dismiss()
            }
        } catch (ex: java.lang.Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
    }

    private fun showMentionsPopUpWindow(listPopupWindow: ListPopupWindow?) {
        if (listPopupWindow != null && !listPopupWindow.isShowing) {
            listPopupWindow.show()
        }
    }

    /**
     * Reuses an existing window but always builds a new adapter over the current userList. The
     * popup is non-modal and uses INPUT_METHOD_NEEDED, so typing and the keyboard continue while
     * it is open.
     */
    private fun showPopupList(anchorView: View) {
        if (listPopupWindow == null) {
            listPopupWindow = ListPopupWindow(context)
        } else {
            dismissMentionsPopUpWindow(listPopupWindow)
        }
        listPopupWindow?.isModal = false
        searchableAdapter = SearchableAdapter(context, userList)
        listPopupWindow?.setAdapter(searchableAdapter)
        listPopupWindow?.anchorView = anchorView
        listPopupWindow?.setDropDownGravity(Gravity.TOP)
        listPopupWindow?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                android.R.drawable.editbox_dropdown_light_frame
            )
        )
        listPopupWindow?.inputMethodMode = ListPopupWindow.INPUT_METHOD_NEEDED
        // On selection, a record is built starting at the '@' with an inclusive end. For example,
        // '@' at 3 and the name "Bob" give 3..5. The record is added and sorted, and every record
        // after it is shifted by the name length.
        listPopupWindow?.setOnItemClickListener { _, _, position, _ ->
            formattedCommentText = ""
            val startIndex = userTagStartIndex
            val endIndex = startIndex + searchableAdapter!!.filteredData[position].name.length - 1
            val userNameMetaInfoObject = UserNameMetaInfo()
            userNameMetaInfoObject.userId = searchableAdapter!!.filteredData[position].id
            userNameMetaInfoObject.name = searchableAdapter!!.filteredData[position].name
            userNameMetaInfoObject.start = startIndex
            userNameMetaInfoObject.end = endIndex
            userNameMetaInfoList.add(userNameMetaInfoObject)
            userNameMetaInfoList.sort()
            val list = userNameMetaInfoList
            val size = list.size
            val mentenCount : Int = userNameMetaInfoObject.name.length
            var index = -1;
            for (i in 0 until size) {
                val info = list[i]
                if (userNameMetaInfoObject.name.equals(info.name, true) && userNameMetaInfoObject.start == info.start && userNameMetaInfoObject.end == info.end) {
                    index = i
                    break
                }
            }
            if(index > -1){
                val listSize = userNameMetaInfoList.size
                for (i in (index+1) until listSize){
                    updateUserMetaInfo(userNameMetaInfoList[i],mentenCount)
                }
            }
            userNameMetaInfoList.sort()

            // The typed "@query" is replaced by the mention. With '@' at 3 and userTagLength 3 for
            // "@bo", the range 3..6 is replaced. The lengths are then reset so that the next diff
            // starts from the new text.
            val newCursorIndex = userTagStartIndex + userTagLength
            lastUserSearch = ""
            userTagLength = 0

            commentET.insertMention(userNameMetaInfoObject, commentET.text!!, startIndex, newCursorIndex)
            dismissMentionsPopUpWindow(listPopupWindow)

            previousTextLenth = commentET.text!!.length
            currentTextLength = commentET.text!!.length
        }
        listPopupWindow?.show()
    }

    /**
     * Only records starting strictly after the change point move. For example, a mention at 10..12
     * becomes 11..13 when one character is typed at 4.
     */
    private fun updateUserMetaInfoList(
        userMetaInfoList: List<UserNameMetaInfo>,
        cursor: Int,
        diff: Int
    ) {
        if (userMetaInfoList.isNotEmpty()) {
            var index = 0
            val size = userMetaInfoList.size
            while (index < size) {
                val metaInfo = userMetaInfoList[index]
                if (metaInfo.start > cursor) {
                    updateUserMetaInfo(metaInfo, diff)
                }
                index++
            }
        }
    }

    /**
     * Both ends move by the same amount, so the length of the mention is kept. A null record is
     * ignored.
     */
    private fun updateUserMetaInfo(userNameMetaInfo: UserNameMetaInfo?, diff: Int) {
        if (userNameMetaInfo != null) {
            val tempStart = userNameMetaInfo.start
            val tempEnd = userNameMetaInfo.end
            userNameMetaInfo.start = tempStart + diff
            userNameMetaInfo.end = tempEnd + diff
        }
    }

    /**
     * Receives search results from the host. They are dropped if the field has been emptied in the
     * meantime. Otherwise they replace userList and the popup is rebuilt and shown.
     */
    fun updateMentionUsers(userList: List<SpotUser>) {
        try {
            val postText: Editable = commentET.text!!
            if (postText.toString().isNotEmpty()) {
                this.userList.clear()
                this.userList.addAll(userList)
                showPopupList(commentET)
            }
        } catch (e: java.lang.Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * Drops incoming attachments whose URL exactly matches one already selected. When nothing is
     * selected yet, the incoming list itself is returned.
     */
    private fun removeDuplicates(attachments: ArrayList<Attachment>): ArrayList<Attachment> {
        val uniqueAttachments = ArrayList<Attachment>()
        if(ObjectHelper.isEmpty(selectedAttachments)){
            return attachments
        }
        for (attachment in attachments) {
            var isDuplicate = false
            for (selectedAttachment in selectedAttachments) {
                if (ObjectHelper.isExactlySame(selectedAttachment.attachmentUrl, attachment.attachmentUrl)) {
                    isDuplicate = true
                    SCLogsManager.getSCLogger().logDebug("Not adding duplicate attachment to the list")
                }
            }
            if (!isDuplicate) {
                uniqueAttachments.add(attachment)
            }
        }
        return uniqueAttachments
    }


    /**
     * A link card and files cannot be shown together, so the card goes first. attachmentType then
     * follows the first newly added item. Posting stays disabled when the result equals the edit
     * snapshot element by element, meaning nothing has changed.
     */
    fun addAttachments(attachments: ArrayList<Attachment>) {
        if (attachmentType == ATTACHMENT_TYPE_EMBEDLY) {
            onEmbedlyCardRemoved()
        }
        val attachmentsToAdd = removeDuplicates(attachments)
        if (ObjectHelper.isEmpty(attachmentsToAdd)) {
            return
        }
        selectedAttachments.addAll(attachmentsToAdd)
        mBinding.selectedAttachmentsView.addAttachments(attachmentsToAdd)
        attachmentType = attachmentsToAdd[0].attachmentType
        showHideAttachmentsView()
        if (selectedAttachments == editSelectedAttachments) {
            setPostBtnEnabled(false)
        } else {
            setPostBtnEnabled(true)
        }
    }

    /**
     * Removes the attachment both from the list and from the child view, then enables posting if
     * any attachment or text remains.
     */
    fun removeAttachment(attachment: Attachment) {
        val isEmptyCommentText = ObjectHelper.isEmpty(commentET.text)
        selectedAttachments.remove(attachment)
        mBinding.selectedAttachmentsView.removeAttachment(attachment)
        showHideAttachmentsView()
        setPostBtnEnabled(selectedAttachments.size > 0 || !isEmptyCommentText)
    }

    /**
     * Clearing the type once the list is empty lets the next picker offer both kinds with the full
     * limit.
     */
    private fun showHideAttachmentsView() {
        if (selectedAttachments.size == 0) {
            attachmentType = null
            mBinding.selectedAttachmentsView.visibility = View.GONE
        } else {
            mBinding.selectedAttachmentsView.visibility = View.VISIBLE
        }
    }

    /**
     * Mention records are parsed from the tagged text first, with positions that refer to the
     * stripped text. The plain text is then set before spans are inserted at those positions, and
     * the cursor goes to the end.
     */
    private fun setEditableCommentText(editCommentText: String) {
        userNameMetaInfoListForEdit.clear()
        userNameMetaInfoListForEdit = getMetaInfoList(editCommentText, context)
        commentOriginalText = getEditablePostText(editCommentText).toString()
        commentET.setText(commentOriginalText)
        setEditableTextToViewForMentions(commentET)
        commentET.setSelection(commentOriginalText.length)
    }

    /**
     * Replaces each `<__sc_user__ id="...">Name</__sc_user__>` with Name. For example,
     * `<__sc_user__ id="7">Ann</__sc_user__> hi` becomes "Ann hi". The number 14 is the length of
     * the closing tag. On an exception, whatever was converted so far is returned.
     */
    private fun getEditablePostText(postText: String?): SpannableStringBuilder? {
        return if (postText == null) {
            null
        } else {
            val length = postText.length
            val editableText = SpannableStringBuilder(postText as CharSequence)
            try {
                var startUserTagIndex = postText.indexOf("<__sc_user__ id=", 0)
                var endUserTagIndex = postText.indexOf("</__sc_user__>", 0)
                var i = 0
                var spannableString = ""
                // Replacement positions are searched from the start of the rewritten builder,
                // while the display name is read from the original string after the previous
                // closing tag. Both therefore refer to the next remaining tag.
                while (startUserTagIndex != -1 && endUserTagIndex != -1) {
                    var startRequiredIndex = postText.indexOf("<__sc_user__ id=\"", i)
                    var endRequiredIndex = postText.indexOf("</__sc_user__>", i + 14)
                    var attributes = postText.substring(startRequiredIndex, endRequiredIndex + 14)
                    var displayName = attributes.substring(
                        attributes.indexOf(">") + 1,
                        attributes.indexOf("</__sc_user__>")
                    )
                    val attributeslength = attributes.length
                    val authorName = displayName.length
                    editableText.replace(startUserTagIndex, endUserTagIndex + 14, displayName)
                    startUserTagIndex = editableText.toString().indexOf("<__sc_user__ id=\"", 0)
                    i = endRequiredIndex
                    endUserTagIndex = editableText.toString().indexOf("</__sc_user__>", 0)
                    spannableString = editableText.toString()
                }
            } catch (e: java.lang.Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
            }
            editableText
        }
    }

    /**
     * Walks the tags the same way and returns one record per mention, with its name, user id,
     * start in the stripped text and inclusive end. Example: `<__sc_user__
     * id="42">Ann</__sc_user__>` gives id 42, name Ann, 0..2.
     */
    private fun getMetaInfoList(postText: String, context: Context): ArrayList<UserNameMetaInfo> {
        val spanObj = SpannableStringBuilder(postText as CharSequence)
        val mentionMetaInfoList = ArrayList<UserNameMetaInfo>()
        try {
            var startUserTagIndex = postText.indexOf("<__sc_user__ id=", 0)
            var endUserTagIndex = postText.indexOf("</__sc_user__>", 0)
            var i = 0
            var spannableString = ""
            while (startUserTagIndex != -1 && endUserTagIndex != -1) {
                val nameSocData = UserNameMetaInfo()
                var tagizedNameStartIndex = postText.indexOf("<__sc_user__ id=\"", i)
                var tagizedNameEndIndex = postText.indexOf("</__sc_user__>", i + 14)
                var attributes = postText.substring(tagizedNameStartIndex, tagizedNameEndIndex + 14)
                var displayName = attributes.substring(
                    attributes.indexOf(">") + 1,
                    attributes.indexOf("</__sc_user__>")
                )
                // 17 skips `<__sc_user__ id=` plus the opening quote, and the -1 before '>' drops
                // the closing quote.
                var userId = attributes.substring(
                    attributes.indexOf("<__sc_user__ id=") + 17,
                    attributes.indexOf(">") - 1
                )
                nameSocData.name = displayName
                nameSocData.userId = userId
                nameSocData.start = startUserTagIndex
                nameSocData.end = startUserTagIndex + displayName.length - 1 //end index is set to last character
                mentionMetaInfoList.add(nameSocData)
                spanObj.replace(startUserTagIndex, endUserTagIndex + 14, displayName)

                spanObj.setSpan(
                    UserTag(context, userId, displayName),
                    startUserTagIndex, // Start
                    startUserTagIndex + displayName.length, // End
                    0
                )
                val attributeslength = attributes.length
                val authorName = displayName.length
                startUserTagIndex = spanObj.toString().indexOf("<__sc_user__ id=\"", 0)
                i = tagizedNameEndIndex
                endUserTagIndex = spanObj.toString().indexOf("</__sc_user__>", 0)
                spannableString = spanObj.toString()
            }

            //Highlight hash tags
            val spans = FeedUtils.getInstance().getSpans(spanObj.toString(), '#')

            // Each pair returned by FeedUtils.getSpans is used as the start and end of a Hashtag
            // span.
            for (i1 in spans.indices) {
                val index = spans[i1]
                val first = index[0]
                val last = index[1]

                spanObj.setSpan(
                    Hashtag(context),
                    first,
                    last,
                    0
                )
            }
        } catch (e: java.lang.Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        return mentionMetaInfoList
    }

    /**
     * Stored ends are inclusive, so one is added to get the exclusive end that insertMention
     * receives. Each record also joins the live mention list, which is re-sorted at the end.
     */
    private fun setEditableTextToViewForMentions(text: MentionsEditText?) {
        if (text != null) {
            var index = 0
            val size = userNameMetaInfoListForEdit.size
            while (index < size) {
                val metaInfo = userNameMetaInfoListForEdit[index]
                val startIndex = metaInfo.start
                val endIndex = metaInfo.end + 1
                text.insertMention(metaInfo, text.editableText, startIndex, endIndex)
                userNameMetaInfoList.add(metaInfo)
                index++
            }
            userNameMetaInfoList.sort()
        }
    }

    val commentId: String?
        get() = comment?.id

    /**
     * Resets every field to the new-comment state, including the reply bar, attachments, mentions,
     * edit flags and the embed fetch. Setting the empty text also runs the text watcher.
     */
    fun clearView() {
        Logger.d("created time -- clear view")
        mBinding.grpReply.visibility = View.GONE
        parentId = null
        replyingToCommentId = null
        replyingToUser = null
        attachmentType = null
        selectedAttachments.clear()
        editSelectedAttachments.clear()
        mBinding.selectedAttachmentsView.visibility = View.GONE
        mBinding.selectedAttachmentsView.clearView()
        commentOriginalText = ""
        DisplayUtils.getInstance().hideKeyboard(commentET)
        dismissMentionsPopUpWindow(listPopupWindow)
        commentET.setText("")
        commentET.setHint(R.string.type)
        userList.clear()
        userNameMetaInfoList.clear()
        userNameMetaInfoListForEdit.clear()
        comment = null
        isEditMode = false
        isForReview = false
        embedlyUrl = ""
        loadingEmbedlyUrl = ""
        cancelPendingTasks()
        embedlyTemplate = null
        listPopupWindow = null
    }

    /**
     * Plain text as shown, with mentions as bare names. convertToFormattedString is what restores
     * the tags.
     */
    val commentText: String
        get() = commentET.text.toString()

    /**
     * Returns the live selection list itself, so changes made by a caller show up in the view's
     * state.
     */
    val commentAttachments: ArrayList<Attachment>
        get() = selectedAttachments

    val templateData: TemplateData?
        get() = embedlyTemplate

    fun isEditMode(): Boolean {
        return isEditMode
    }

    /**
     * Focuses the field and opens the keyboard after a 200 ms post.
     */
    fun requestKeyboardFocus() {
        commentET.isCursorVisible = true
        commentET.requestFocus()
        commentET.postDelayed({
            DisplayUtils.getInstance().showKeyboard(commentET)
        }, 200)
    }

    fun hideKeyboard() {
        DisplayUtils.getInstance().hideKeyboard(commentET)
    }

    /**
     * Cancels and forgets the link fetch, so that a stale result is not applied after a reset.
     */
    private fun cancelPendingTasks() {
        embedMetaTags?.cancel()
        embedMetaTags = null
    }

    /**
     * Makes the card the only attachment and records the embed marker type. afterTextChanged then
     * keeps it while the link stays, and addAttachments removes it when files are added.
     */
    private fun loadEmbedlyCard(attachment: Attachment, templateData: TemplateData) {
        SCLogsManager.getSCLogger()
            .logDebug("${EMBEDLY_LOG}Loading Embedly Card")
        attachmentType = ATTACHMENT_TYPE_EMBEDLY
        mBinding.selectedAttachmentsView.visibility = View.VISIBLE
        selectedAttachments.clear()
        selectedAttachments.add(attachment)
        embedlyTemplate = templateData
        mBinding.selectedAttachmentsView.loadEmbedlyCard(attachment, templateData)
        setPostBtnEnabled(shouldEnablePostBtn(commentET.text.toString()))

    }

    /**
     * The child view is hidden when the shimmer stops. loadEmbedlyCard shows it again when a card
     * follows.
     */
    private fun showEmbedlyShimmer(show: Boolean) {
        SCLogsManager.getSCLogger()
            .logDebug("${EMBEDLY_LOG}Showing Shimmer : $show")
        mBinding.selectedAttachmentsView.showShimmerLayout(show)
        mBinding.selectedAttachmentsView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Background link lookup. The URL map goes in, doInBackground parses the first result of
     * api.oembed into embedlyInfo, and onPostExecute turns that into an attachment and template on
     * the main flow.
     */
    private inner class GetEmbededMetaTags : CoroutinesTask<HashMap<String, Any?>, Int, String?>() {
        var attachment = Attachment()
        var templateData = TemplateData()
        var url: String? = null
        var embedlyInfo: EmbedlyInfo? = null

        /**
         * Fresh objects for each run, so no fields from an earlier result carry over.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            attachment = Attachment()
            templateData = TemplateData()
        }

        override fun doInBackground(vararg params: HashMap<String, Any?>): String? {
            val api =
                Api("", SecureUtils.decrypt("5C42EC8184667D167391203C804C5F8D7A5952E7FB1B32FFEFC9C0F53F06FCC003ED0B573C4F3D3BC3882CA9C3A2665E"), null)
            // The first params map must hold the link as a String under "url". The same map then
            // gets "secure" = true and is passed to oembed.
            url = params[0]?.get("url") as String

            try {
                SCLogsManager.getSCLogger()
                    .logDebug("${EMBEDLY_LOG}Loading Url = $url")
                params[0]?.put("secure", true)
                val emb = api.oembed(params[0])
                // Final, transient and static fields are skipped when parsing. raw_link records
                // the exact URL that was requested.
                val gson = GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .create()
                if (ObjectHelper.isNotEmpty(emb)) {
                    embedlyInfo = gson.fromJson(emb[0].toString(), EmbedlyInfo::class.java)
                    embedlyInfo!!.raw_link = (this.url ?: "")
                    SCLogsManager.getSCLogger().logInfo("Embedly Info Fetched")

                    Logger.d("embedly info: $embedlyInfo")
                } else {
                    SCLogsManager.getSCLogger().logDebug("Embedly info not loaded")
                }
            } catch (ex: java.lang.Exception) {
                SCLogsManager.getSCLogger().logWarn(ex)
            }
            // Returns "completed" even when the lookup failed, so onPostExecute decides only from
            // embedlyInfo.
            return "completed"
        }

        /**
         * The shimmer is hidden before the cancellation check, so a cancelled task still stops the
         * loading state.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (result == null) {
                return
            }
            showEmbedlyShimmer(false)
            if (isCancelled) {
                SCLogsManager.getSCLogger()
                    .logDebug("${EMBEDLY_LOG} Task is already cancelled")
                return
            }

            if (ObjectHelper.isNotEmpty(embedlyInfo) && ObjectHelper.isNotEmpty(embedlyInfo!!.url)) {
                val matcher =
                    Pattern.compile("https://[a-zA-Z0-9.]+[.]app[.]link/[a-zA-Z0-9.]+")
                        .matcher(embedlyInfo!!.url)
                if (matcher.find()) {
                    onEmbedlyCardRemoved()
                    return
                }
            }
            if (embedlyInfo != null) {
                SCLogsManager.getSCLogger()
                    .logDebug("Got Embedly Response : title = " + embedlyInfo!!.title)
                SCLogsManager.getSCLogger()
                    .logDebug("Got Embedly Response : Description = " + embedlyInfo!!.description)
                SCLogsManager.getSCLogger()
                    .logDebug("Got Embedly Response : Thumbnail Url = " + embedlyInfo!!.thumbnail_url)
                // A thumbnail becomes an image attachment with the default card dimensions. Only
                // non-empty response fields are copied into the template.
                if (ObjectHelper.isNotEmpty(embedlyInfo!!.thumbnail_url)) {
                    attachment.attachmentUrl = embedlyInfo!!.thumbnail_url
                    attachment.attachmentType = "image"
                    attachment.setWidth(context.resources.getDimension(R.dimen.default_attachment_width).toString())
                    attachment.setHeight(
                        context.resources.getDimension(R.dimen.default_attachment_height).toString())

                }
                if (ObjectHelper.isNotEmpty(embedlyInfo!!.title)) {
                    templateData.title = embedlyInfo!!.title
                }
                if (ObjectHelper.isNotEmpty(embedlyInfo!!.description)) {
                    templateData.description = embedlyInfo!!.description
                }
                if (ObjectHelper.isNotEmpty(embedlyInfo!!.provider_url)) {
                    templateData.providerUrl = embedlyInfo!!.provider_url
                }
                if (ObjectHelper.isNotEmpty(embedlyInfo!!.url)) {
                    templateData.link = embedlyInfo!!.url
                }
                if (ObjectHelper.isNotEmpty(embedlyInfo!!.type)) {
                    templateData.type = embedlyInfo!!.type
                }
                if (ObjectHelper.isNotEmpty(embedlyInfo!!.raw_link)) {
                    templateData.rawLink = embedlyInfo!!.raw_link
                }
                if (ObjectHelper.isNotEmpty(embedlyInfo!!.html)) {
                    templateData.html = embedlyInfo!!.html
                }
                if (ObjectHelper.isNotEmpty(embedlyInfo!!.thumbnail_url)) {
                    templateData.thumbnailUrl = embedlyInfo!!.thumbnail_url
                }
                // The card is shown only if the text still contains the link that was fetched. If
                // the user replaced link A with link B before A's result arrived, A's result is
                // ignored.
                if (!ObjectHelper.isEmpty(embedlyUrl) && embedlyUrl == url) {
                    SCLogsManager.getSCLogger()
                        .logDebug("${EMBEDLY_LOG}Setting Embedly Layout for Url = $url")
                    loadEmbedlyCard(attachment, templateData)
                }
            } else if (attachmentType == ATTACHMENT_TYPE_EMBEDLY && ObjectHelper.isSame(
                    loadingEmbedlyUrl,
                    null
                )
            ) {
                onEmbedlyCardRemoved()
            }
        }
    }

    /**
     * Callbacks the host must provide: posting, moderation before posting, user search, the
     * attachment picker with a filter and remaining count, toasts, and keyboard-shared image URIs.
     */
    interface CreateCommentInteractionListener {
        fun addOrEditComment(params: CreateCommentParams)

        fun checkContentModerationAndPost(params: CreateCommentParams)

        fun searchUser(username: String?)

        fun showAttachmentOptions(options: String?, imageLimit: Int)

        fun showToast(message: String?)

        fun shareKeyBoardImage(uri: Uri?)
    }

    /**
     * Lets the host close the mentions popup, for example before leaving the screen.
     */
    fun closeMentionPopUp(){
        dismissMentionsPopUpWindow(listPopupWindow)
    }

    /**
     * Enters reply mode for a user. The hint and label name that user and the text is cleared.
     * Replying to the current user stops there without a mention. Otherwise a mention covering
     * 0..length-1 is inserted at the start, followed by a space.
     */
    fun addAtMention( userId: String,  userName: String){
        replyingToUser = userId
        commentET.setHint(context.getString(R.string.replying_to,userName))
        mBinding.tvReplyToName.text = context.getString(R.string.replying_to,userName)
        mBinding.grpReply.visibility = View.VISIBLE
        commentET.setText("")
        formattedCommentText = ""
        if(ObjectHelper.isSame(userId,UserRepository.instance.currentUserId)){
            return
        }
        val endIndex = userName.length - 1
        val userNameMetaInfoObject = UserNameMetaInfo()
        userNameMetaInfoObject.userId = userId
        userNameMetaInfoObject.name = userName
        userNameMetaInfoObject.start = 0
        userNameMetaInfoObject.end = endIndex
        userNameMetaInfoList.add(userNameMetaInfoObject)
        userNameMetaInfoList.sort()
        val list = userNameMetaInfoList
        val size = list.size
        val mentenCount : Int = userNameMetaInfoObject.name.length
        var index = -1;
        for (i in 0 until size) {
            val info = list[i]
            if (userNameMetaInfoObject.name.equals(info.name, true) && userNameMetaInfoObject.start == info.start && userNameMetaInfoObject.end == info.end) {
                index = i
                break
            }
        }
        // Records after the new one are moved right by the name length, matching the insertion at
        // offset 0.
        if(index > -1){
            val listSize = userNameMetaInfoList.size
            for (i in (index+1) until listSize){
                updateUserMetaInfo(userNameMetaInfoList[i],mentenCount)
            }
        }
        userNameMetaInfoList.sort()
        lastUserSearch = ""
        commentET.insertMention(userNameMetaInfoObject, commentET.text!!, 0, 0)
        commentET.append(" ")
        commentET.setSelection(ObjectHelper.getText(commentET).length+1)
        dismissMentionsPopUpWindow(listPopupWindow)
        // Lengths are synced to the new text, so the next watcher pass sees no growth.
        previousTextLenth = commentET.text!!.length
        currentTextLength = commentET.text!!.length
    }

    /**
     * When the reply target changes, a leading mention of the user being replied to is removed. It
     * is recognised when the tagged text starts with that user's tag and the first record sits at
     * 0 with that id. The name is cut from the text and the remaining mentions are reinserted at
     * their stored positions.
     */
    @JvmOverloads
    fun setParentId(parentId: String?, replyingToCommentId: String? = null) {
        if (ObjectHelper.isNotSame(parentId, this.parentId) || ObjectHelper.isNotSame(
                replyingToCommentId,
                this.replyingToCommentId
            )
        ) {
            val commentText =
                convertToFormattedString(userNameMetaInfoList, commentET.text.toString())
            if (commentText.startsWith("<__sc_user__ id=\"$replyingToUser\">") && ObjectHelper.isNotEmpty(userNameMetaInfoList)) {
                val userMetaInfo = userNameMetaInfoList[0]
                if (userMetaInfo.start == 0 && ObjectHelper.isSame(
                        userMetaInfo.userId, replyingToUser
                    )
                ) {
                    userNameMetaInfoList.removeAt(0)
                    commentET.setText(commentET.text.toString().substring(userMetaInfo.name.length))
                    if (ObjectHelper.isNotEmpty(userNameMetaInfoList)) {
                        for (metaInfo in userNameMetaInfoList) {
                            commentET.insertMention(
                                metaInfo,
                                commentET.text!!,
                                metaInfo.start,
                                metaInfo.end + 1
                            )
                        }
                    }
                }
            }
        }
        // An empty parentId leaves reply mode, so the hint resets, the bar hides and the reply
        // user is forgotten. A non-empty one shows the bar.
        this.parentId = parentId
        this.replyingToCommentId = replyingToCommentId
        if (ObjectHelper.isEmpty(parentId)) {
            commentET.setHint(R.string.type)
            mBinding.grpReply.visibility = View.GONE
            replyingToUser = null
        } else {
            mBinding.grpReply.visibility = View.VISIBLE
        }
    }

    /**
     * True when any file or its thumbnail failed scanning. setPostBtnEnabled then keeps posting
     * off.
     */
    private fun anyInfectedFilePresent(): Boolean {
        for (attachment in selectedAttachments) {
            if (attachment.fileState == IAttachmentState.IS_SCANNED_FAILED ||
                attachment.thumbnailFileState == IAttachmentState.IS_SCANNED_FAILED
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Rebuilds the tagged text by walking a copy of the records in list order. Text between
     * mentions is copied, and a range becomes a tag only if its text still equals the name
     * exactly. Example: "hi Bob!" with Bob at 3..5 and id 9 gives `hi <__sc_user__
     * id="9">Bob</__sc_user__>!`.
     */
    private fun convertToFormattedString(userNameMetaInfoList: List<UserNameMetaInfo>, originalText: String): String{
        try {
            var formattedText = ""
            if(userNameMetaInfoList.isNotEmpty()){
                val userNameMetaInfoListCopy = ArrayList(userNameMetaInfoList)
                var lastIndex = 0
                val stringBuilder = StringBuilder()
                for (metaInfo in userNameMetaInfoListCopy){
                    try {
                        val startIndex = metaInfo.start
                        val endIndex = metaInfo.end
                        val userId = metaInfo.userId
                        val name = metaInfo.name
                        val displayName = originalText.substring(startIndex, endIndex + 1)

                        if (startIndex != 0 && lastIndex == 0) {
                            val partialText = originalText.substring(0, startIndex)
                            stringBuilder.append(partialText)
                            lastIndex = startIndex
                        } else {
                            val partialText = originalText.substring(lastIndex, startIndex)
                            stringBuilder.append(partialText)
                        }

                        // A range whose text no longer matches leaves lastIndex unchanged, so the
                        // following copy includes it as plain text. A range that is out of bounds
                        // throws, is logged and is skipped.
                        if (name.compareTo(displayName) == 0) {
                            val taggedName = "<__sc_user__ id=\"$userId\">$name</__sc_user__>"
                            stringBuilder.append(taggedName)
                            lastIndex = endIndex + 1
                        }
                    } catch (ex: Exception) {
                        SCLogsManager.getSCLogger().logError(ex)
                    }
                }
                if (lastIndex < originalText.length) {
                    val remainingText = originalText.substring(lastIndex)
                    stringBuilder.append(remainingText)
                }
                formattedText = stringBuilder.toString()
            }else{
               formattedText =  originalText
            }
            return  formattedText
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
            return originalText
        }
    }

    /**
     * IMAGE_LIMIT caps the attachments per comment for either kind. ATTACHMENT_TYPE_EMBEDLY marks
     * a link card in attachmentType.
     */
    companion object {

        private const val IMAGE_LIMIT = 10
        private const val ATTACHMENT_TYPE_EMBEDLY = "EMBEDLY"
        private const val EMBEDLY_LOG = "EMBEDLY LOG IN CREATE COMMENT : "
    }
}
