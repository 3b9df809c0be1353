/*
 * Renders a sponsored feed post as a card. setMerchantCard binds a Post and splits its attachments
 * into inline media and a document list. The inline media goes into a layout chosen by media
 * count, and one LoadingButton is built per sponsored action. initialiseView must run first,
 * because every view accessor reads the lateinit binding it inflates, and it computes the
 * deviceWidth that all image sizing uses. Taps on images, the header, the game card, the document
 * overflow and action buttons all reach onClick, which opens links, full-screen media, the video
 * player or the detail view, or submits the action; updatePostByPayload redraws only the buttons
 * and text.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.FullDocumentViewFragment
import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.DocumentFeedView
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import com.belvelor.common.databinding.SponsoredFeedPostCardBinding
import java.util.Locale

/**
 * SponsoredPostCardView class supports sponsored post card UI.
 */
class SponsoredPostCardView(context: Context) : BasePostCardView(context, null), View.OnClickListener {
    /**
     * Play overlay and duration label exist only in the one-attachment layout; they are reassigned
     * each time that layout is built.
     */
    private var playVideo: ImageView? = null
    private var videoDuration: TextView? = null
    /**
     * Image views are looked up again from whichever sponsored layout was last inflated, so after
     * a rebind they point into the new layout; onClick compares clicked views against them by
     * identity.
     */
    var postImage1: ImageView? = null
    var postImage2: ImageView? = null
    var postImage3: ImageView? = null
    /**
     * Root of the last inflated sponsored layout, returned by getSponsoredView and compared
     * against in onClick as an alternative tap target for the first image.
     */
    private var sponsoredPostLayout1: RelativeLayout? = null
    private var selfieContestTitle: SCTextView? = null
    var selfieContestText: ExpandableTextView? = null
    /**
     * Recomputed on every bind; its final value is true only when at least one inline attachment
     * was kept for the media area.
     */
    private var postWithImage = false
    /**
     * Set only by the one-attachment layout and reset to null before each layout is built, so
     * onClick can tell a single cover item apart from multi-image layouts.
     */
    private var coverImage: Attachment? = null
    private var sponsoredData: SponsoredData? = null
    /**
     * Same list object as sponsoredData.actions, so positions here line up with the indices
     * handleActionButtonClick reads from post.sponsoredData.
     */
    private var actionList: List<Action> = emptyList()
    /**
     * Holds the LoadingButtons in the same order as actionList; onClick uses a button's position
     * here as its action index.
     */
    private var textViewList: MutableList<View>? = null
    /**
     * Once set by showCompleteText, later binds re-apply the uncollapsed text in getSponsoredView.
     */
    var showExpandedText: Boolean = false
    /**
     * Non-inline attachments plus inline media that did not fit the media area; rebuilt on every
     * setMerchantCard and handed to the full document view.
     */
    private var attachmentDocumentList: MutableList<Attachment> = ArrayList()

    /**
     * Every view getter at the end of the class reads this, so touching any of them before
     * initialiseView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: SponsoredFeedPostCardBinding

    @ExcludeGenerated
    fun initBinding(): SponsoredFeedPostCardBinding {
        // Inflates with attachToParent true, so the binding root becomes a child of this card and
        // is not added again elsewhere.
        return SponsoredFeedPostCardBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * initialiseView() method initialize the sponsored card view
     */
    fun initialiseView(): SponsoredPostCardView {
        // Must come first: the colouring, width calculation and listener registration below all go
        // through binding-backed getters.
        binding = initBinding()
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Hands the root view to the base class setup before any base-provided fields such as
        // txtFeedPost are used.
        initView(sponsoredRootView, context)
        txtFeedPost = postContainerView
        ColoriseUtil.coloriseText(appNameView, appTheme.darkTextColor)
        ColoriseUtil.coloriseText(postTimeView, appTheme.lightGreyTextColor)
        ColoriseUtil.coloriseShapeDrawable(showMoreDoc, appTheme.lightColor, appTheme.primaryColor, 1)
        ColoriseUtil.coloriseImageView(attachmentView, appTheme.primaryColor)

        //Hide Layout
        showMoreDoc.visibility = View.GONE
        ColoriseUtil.coloriseText(showMoreTextView, appTheme.primaryColor)
        // Calculate the card width.
        deviceWidth = if (fragmentUtils.getCurrentFragment(context as FragmentActivity) is FeedDetailFragment) {
            displayUtils.getDisplayWidth() - displayUtils.convertDpToPixel(9f) * 2
        } else {
            displayUtils.getDisplayWidth() - displayUtils.convertDpToPixel(24f) * 2
        }
        // With NAVIGATE behaviour an expand request does not expand in place; the listener below
        // opens the detail view with argument 0 instead.
        expandableTextView.behavior = ExpandableTextView.NAVIGATE
        expandableTextView.setOnExpandStateChangeListener { textView: TextView, isExpanded: Boolean ->
            loadFeedDetailView(
                post,
                0
            )
        }
        expandableTextView.setTextColor(appTheme.greyTextColor)

        // Register listeners
        sponsoredRootView.setOnClickListener(this)
        appNameContainerView.setOnClickListener(this)
        gameCardView.setOnClickListener(this)
        postDocumentContainer.setOnClickListener(this)
        showMoreDoc.setOnClickListener(this)

        return this
    }

    /**
     * Overriding onClick method
     */
    override fun onClick(v: View) {
        // The base class handles its own views first; the branches below only react to views this
        // card knows about.
        super.onClick(v)
        if (post != null) {
            // A tap on the first image or on the sponsored layout root. With a single cover item,
            // template link data wins over the media itself; without a cover (zero, two or three
            // image layouts) it opens the full-screen viewer at position 0.
            if (v === postImage1 || v === sponsoredPostLayout1) {
                if (coverImage != null) {
                    if (ObjectHelper.isNotEmpty(post!!.templateData) && ObjectHelper.isNotEmpty(post!!.templateData!!.linkData)) {
                        val link = post!!.templateData!!.linkData!!.link
                        // The link opens only when the current fragment is a BaseFragment;
                        // otherwise the tap does nothing.
                        fragmentUtils.getCurrentFragment(context as FragmentActivity)
                            ?.let {
                                if (it is BaseFragment) {
                                    it.loadChromeCustomTabs(link)
                                }
                            }
                    } else if (fileUtils.isValidImageFile(coverImage?.attachmentUrl)) {
                        loadFullScreenImageActivity(v, 0, true)
                    } else if (fileUtils.isValidVideoFile(coverImage?.attachmentUrl)) {
                        (context as Activity).intent.putExtra("skipBackgroundCheck", true)
                        val intent = Intent(context, VideoExoPlayerActivity::class.java)
                        intent.putExtra("video_url", coverImage!!.attachmentUrl)
                        intent.putExtra("video_thumb_url", coverImage!!.snapShotLoadingUrl)
                        context.startActivity(intent)
                    }
                } else {
                    loadFullScreenImageActivity(v, 0)
                }
            } else if (v === postImage2) {
                loadFullScreenImageActivity(v, 1)
            } else if (v === postImage3) {
                loadFullScreenImageActivity(v, 2)
            } else if (v === showMoreDoc) {
                // Opens every collected document, not just the ones hidden behind the "more"
                // label.
                loadFullDocumentView(attachmentDocumentList)
            } else if (v === appNameContainerView) {
                SCLogsManager.getSCLogger().logInfo("On Feed Header clicked: ")
                loadFeedDetailView(post, -1)
            } else if (v === gameCardView) {
                // Game card taps are ignored until a sponsored layout has been bound, and are only
                // logged when offline.
                if (sponsoredData != null) {
                    if (NetworkUtils.getInstance().isNetworkConnected) {
                        loadFeedDetailView(post, -1)
                    } else {
                        SCLogsManager.getSCLogger()
                            .logWarn("Can not Comment. No internet connection")
                    }
                }
            } else {
                // Action buttons are matched by their inner button, since the click listener is
                // set on that button rather than on the LoadingButton wrapper; the loop index is
                // then the action index.
                if (!textViewList.isNullOrEmpty()) {
                    for (i in textViewList!!.indices) {

                        // Every entry is cast to LoadingButton; createActionButton is the only
                        // place entries are added, and it adds only LoadingButtons.
                        if (v === (textViewList!![i] as LoadingButton).button) {
                            SCLogsManager.getSCLogger().logInfo("On Action Button clicked")
                            if (NetworkUtils.getInstance().isNetworkConnected) {
                                handleActionButtonClick(i, post!!, textViewList!![i])
                            } else {
                                SCLogsManager.getSCLogger()
                                    .logWarn("Can not navigate to WebApps. No internet connection")
                                if (context != null) {
                                    Toast.makeText(
                                        context,
                                        context.resources.getString(R.string.no_internet_conn),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        } else if (textViewList!!.any { (it as LoadingButton).button === v }) {
                            if (NetworkUtils.getInstance().isNetworkConnected) {
                                if ("refresh".equals(post!!.onAction, ignoreCase = true)) {
                                    sponsoredData!!.actions[i].isWaiting = true
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A click arriving before setMerchantCard has assigned a post is only logged.
            SCLogsManager.getSCLogger().logError("PostObject is null: ")
        }
    }

    /**
     * Handles a click on the action button at the given index.
     */
    private fun handleActionButtonClick(i: Int, post: Post, view: View) {
        // Any failure here, such as missing sponsoredData or an index beyond the actions list, is
        // logged as a warning and the click has no further effect.
        try {
            val sponsoredData = post.sponsoredData
            val action = sponsoredData!!.actions[i]
            // For "refresh" posts the action is flagged as waiting so a later
            // setActionButtonContainer shows it loading again.
            if (ObjectHelper.isSame(post.onAction, "refresh")) {
                action.isWaiting = true
            }
            // The context JSON is built before branching but is only sent on the SUBMIT path.
            val actionContextValue = feedUtils.createContextValueJson(sponsoredData, i, post.id)
            // SUBMIT actions are sent straight to the feed service, at most once while the read
            // receipt is unmarked; every other action type is announced on the event bus with the
            // sponsored data and index for a web app screen to handle.
            if (action.actionType.equals("SUBMIT", ignoreCase = true)) {
                if (!feedUtils.isReadReceiptMarked(post.sponsoredData)) {
                    val loadingButton = view as LoadingButton
                    loadingButton.onStartLoading()
                    // For digital read receipt posts the post is unpinned and both the group and
                    // main list state managers (whichever exist) are asked to reorder it before
                    // the call is made.
                    if (feedUtils.isDigitalReadReceiptEnabled(post)) {
                        SCLogsManager.getSCLogger().logDebug("Rearranging the Digital Read Receipt Post")
                        post.isPinned = false
                        showPinPost()
                        groupPostListStateManager?.rearrangeReadReceiptPost(post)
                        postListStateManager?.rearrangeReadReceiptPost(post)
                    }
                    feedService.actionSetCall(
                        action.setState,
                        actionContextValue,
                        post.id
                    )
                }
            } else {
                BusProvider.getInstance().post(WebAppSelectedEvent(sponsoredData, i))
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Binds the given sponsored post to this card.
     */
    fun setMerchantCard(post: Post, isGroupFeed: Boolean) {
        // Binding order matters: base post info, comment bar and overlay first, then attachment
        // partitioning, the header, and finally the sponsored layout that depends on actionList
        // and deviceWidth. Any exception stops binding part-way and is only logged.
        try {
            this.post = post
            setPostInfo(post)
            inflatingCommentInteractionLayout(post, isGroupFeed)
            initialiseOverlay(post)
            val params = sponsoredRootView.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = resources.getDimension(R.dimen.post_card_margin_start_end).toInt()
            params.rightMargin = resources.getDimension(R.dimen.post_card_margin_start_end).toInt()
            sponsoredRootView.layoutParams = params
            postContainerView.setBackgroundResource(R.drawable.sponsored_feed_border)
            val attachmentList: MutableList<Attachment> = ArrayList()
            if (ObjectHelper.isNotEmpty(post.attachments)) {
                // Throws if the first attachment has no URL; that exception ends the bind through
                // the outer catch.
                postWithImage = !post.attachments[0].attachmentUrl!!.contains("NoImage")
            }
            var videoHasSnapshot = false
            attachmentDocumentList = ArrayList()
            // Partitions attachments. Inline video enters the media area only as its first and
            // only item; inline images enter unless a video already did; everything else goes to
            // documents, and inline files and unknown types are dropped. Example: [inline image,
            // inline video, inline image] gives media [image, image] and documents [video];
            // [inline video, inline image] gives media [video] and documents [image].
            for (attachment in post.attachments) {
                if (ObjectHelper.isSame(attachment.attachmentType, "video")) {
                    if (!attachment.isInline) {
                        attachmentDocumentList.add(attachment)
                    } else if (!videoHasSnapshot && ObjectHelper.isEmpty(attachmentList)) {
                        videoHasSnapshot = true
                        attachmentList.add(attachment)
                    } else {
                        attachmentDocumentList.add(attachment)
                    }
                } else if (ObjectHelper.isSame(attachment.attachmentType, "image")) {
                    if (!attachment.isInline) {
                        attachmentDocumentList.add(attachment)
                    } else if (!videoHasSnapshot) {
                        attachmentList.add(attachment)
                    } else {
                        attachmentDocumentList.add(attachment)
                    }
                } else if (ObjectHelper.isSame(attachment.attachmentType, "file")) {
                    if (!attachment.isInline) {
                        attachmentDocumentList.add(attachment)
                    }
                }
            }
            setDocumentView(attachmentDocumentList)
            postWithImage = attachmentList.isNotEmpty()
            val appName = post.sponsoredData?.appName
            // "NEWS" hides the whole header row; any other non-empty app name shows it uppercased
            // with the relative post time. A null or empty name leaves the header as it was.
            if (appName != null && ObjectHelper.isNotEmpty(appName)) {
                if (ObjectHelper.isSame(appName, "NEWS")) {
                    appNameContainerView.visibility = View.GONE
                    appNameView.visibility = View.GONE
                    postTimeView.visibility = View.GONE
                    separatorDot.visibility = View.GONE
                } else {
                    appNameContainerView.visibility = View.VISIBLE
                    appNameView.visibility = View.VISIBLE
                    appNameView.text = appName.uppercase(Locale.getDefault())
                    // A missing createdAt throws here and aborts the rest of the bind via the
                    // outer catch.
                    postTimeView.text = dateTimeUtils.getTimeDiffText(post.createdAt!!.time)
                    postTimeView.visibility = View.VISIBLE
                    separatorDot.visibility = View.GONE
                    showPinPost()
                }
            }
            // Provisional text; for SPONSORED posts getSponsoredView replaces it with template or
            // post text.
            expandableTextView.text = feedUtils.getSpannablePostText(post.text)

            expandableTextView.setTextColor(appTheme.greyTextColor)
            val rlParams = translationLayout!!.layoutParams as RelativeLayout.LayoutParams
            // Default anchor for the translation row; SPONSORED posts re-anchor it under the
            // action buttons further down, and addRule with the same verb replaces this anchor.
            rlParams.addRule(RelativeLayout.BELOW, R.id.game_card)
            translationLayout!!.requestLayout()
            // Only posts whose type is SPONSORED (any case) get the game card content, action
            // buttons and text visibility rules below.
            if (post.type.equals(
                    "SPONSORED",
                    ignoreCase = true
                )
            ) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val sponsoredPostLayout = getSponsoredView(inflater, post, attachmentList)
                val gameCardParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                // If getSponsoredView failed on the first bind it returns null and this throws,
                // leaving the game card unchanged.
                sponsoredPostLayout!!.layoutParams = gameCardParams
                // NEWS cards drop the game card's margins so the content runs edge to edge within
                // the card.
                if (ObjectHelper.isSame(appName, "NEWS")) {
                    val gameCardViewParams =
                        gameCardView.layoutParams as RelativeLayout.LayoutParams
                    gameCardViewParams.setMargins(0, 0, 0, 0)
                    gameCardViewParams.marginStart = 0
                    gameCardViewParams.marginEnd = 0
                    gameCardView.layoutParams = gameCardViewParams
                }
                // The header container is shown for every sponsored post; for NEWS its name, time
                // and separator children stay hidden from the earlier block.
                appNameContainerView.visibility = View.VISIBLE
                val expandableTextViewParams =
                    expandableTextView.layoutParams as RelativeLayout.LayoutParams
                expandableTextViewParams.addRule(
                    RelativeLayout.BELOW,
                    appNameContainerView.id
                )
                expandableTextView.layoutParams = expandableTextViewParams
                // Clears any layout from a previous bind so recycled cards do not stack game card
                // contents.
                gameCardView.removeAllViews()
                gameCardView.addView(sponsoredPostLayout)
                val param = translationLayout!!.layoutParams as RelativeLayout.LayoutParams
                param.addRule(RelativeLayout.BELOW, R.id.action_button_container)
                translationLayout!!.requestLayout()
                if (appName != null && ObjectHelper.isNotEmpty(appName)) {
                    appNameView.text = appName.uppercase(Locale.getDefault())
                    postTimeView.text = dateTimeUtils.getTimeDiffText(post.createdAt!!.time)
                    postTimeView.visibility = View.VISIBLE
                    separatorDot.visibility = View.GONE
                }
                gameCardView.visibility = View.VISIBLE
                // The trim drops every character at or below a space, so text made only of
                // whitespace or control characters counts as empty. Announcement and event
                // templates never show this text.
                val isExpandableTextViewHasText = expandableTextView.text.toString().trim { it <= ' ' }.isNotEmpty()
                if (isExpandableTextViewHasText && !post.template.equals("announcement", ignoreCase = true) && !post.template.equals(
                        "event",
                        ignoreCase = true
                    )
                ) {
                    expandableTextView.visibility = View.VISIBLE
                } else {
                    expandableTextView.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println(Unit)
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    private fun setDocumentView(attachmentDocumentList: List<Attachment>) {
        // At most two documents are counted as visible; the label shows the remainder. Example:
        // five documents give a "3 more" quantity string and a visible overflow row, while two or
        // fewer hide it.
        if (ObjectHelper.getSize(attachmentDocumentList) > 2) {
            showMoreTextView.text = resources.getQuantityString(
                R.plurals.more_document,
                attachmentDocumentList.size - 2,
                attachmentDocumentList.size - 2
            )
            showMoreDoc.visibility = View.VISIBLE
        } else {
            showMoreDoc.visibility = View.GONE
        }
        // Every document is still added as a row here, each built through a fresh
        // DocumentFeedView; an empty list hides and clears the container.
        if (ObjectHelper.isNotEmpty(attachmentDocumentList)) {
            postDocumentContainer.visibility = View.VISIBLE
            postDocumentContainer.removeAllViews()
            val lLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            for ((index, attachment) in attachmentDocumentList.withIndex()) {
                val documentFeedView = getDocumentFeedView()
                documentFeedView.setData(post, attachment, index, null)
                // Overwritten on each pass, so after the loop the container's tag holds the last
                // document's index.
                postDocumentContainer.tag = index
                postDocumentContainer.addView(documentFeedView.rootView, lLayoutParams)
            }
        } else {
            postDocumentContainer.visibility = View.GONE
            postDocumentContainer.removeAllViews()
        }
    }

    private fun getSponsoredView(inflater: LayoutInflater, post: Post, attachmentList: List<Attachment>): RelativeLayout? {
        println("attachment size: " + attachmentList.size)
        try {
            // Template text takes precedence over the post's own text; if both are empty the
            // earlier text stays.
            val text = post.templateData?.text
            if (text != null && ObjectHelper.isNotEmpty(text)) {
                expandableTextView.text = feedUtils.getSpannablePostText(text)
            } else {
                if (ObjectHelper.isNotEmpty(post.text)) {
                    expandableTextView.text = feedUtils.getSpannablePostText(post.text)
                }
            }
            expandableTextView.setTextColor(appTheme.greyTextColor)
        } catch (e: Exception) {
            e.printStackTrace()
            println(Unit)
            SCLogsManager.getSCLogger().logDebug(e.message.orEmpty())
        }
        try {
            val postSponsoredData = post.sponsoredData
            // Must be set before the layout helpers run, because they call
            // setActionButtonContainer, which reads actionList.
            sponsoredData = postSponsoredData
            actionList = postSponsoredData?.actions ?: emptyList()
            // Submit actions with no server state start in their normal state, so
            // setActionButtonContainer shows a label instead of a spinner for them.
            for (action in actionList) {
                if (ObjectHelper.isSame(action.actionType, "submit") && ObjectHelper.isEmpty(action.getState)) {
                    action.status = action.normalState
                }
            }
            coverImage = null
            val layout: RelativeLayout
            // Layout is chosen by media count: 0, 1 or 2 use their own layouts, and three or more
            // share the three-image layout, which shows only the first three items.
            when (ObjectHelper.getSize(attachmentList)) {
                0 -> {
                    layout = inflater.inflate(
                            R.layout.sponsored_post_view_0, null
                    ) as RelativeLayout
                    setPostWith0Attachments(layout, post)
                }
                1 -> {
                    layout = inflater.inflate(
                            R.layout.sponsored_post_view_1, null
                    ) as RelativeLayout
                    setPostWith1Attachment(
                        layout, post,
                        attachmentList
                    )
                }
                2 -> {
                    layout = inflater.inflate(
                            R.layout.sponsored_post_view_2, null
                    ) as RelativeLayout
                    setPostWith2Attachment(layout, post, attachmentList)
                }
                else -> {
                    layout = inflater.inflate(
                            R.layout.sponsored_post_view_3, null
                    ) as RelativeLayout
                    setPostWith3Attachments(
                        layout, post, attachmentList
                    )
                }
            }
            // Reached only when layout setup succeeds; after an exception, the value from the
            // previous bind (null on the first) is returned instead.
            sponsoredPostLayout1 = layout
            if (showExpandedText) {
                showCompleteText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println(Unit)
            SCLogsManager.getSCLogger().logWarn(e)
        }
        // Runs even when layout setup threw, so the button row's visibility always follows the
        // current action list.
        actionButtonContainer.visibility = if (ObjectHelper.isEmpty(actionList)) View.GONE else View.VISIBLE
        return sponsoredPostLayout1
    }

    /**
     * Sets up the sponsored layout for a post without inline media.
     */
    private fun setPostWith0Attachments(postView: RelativeLayout, post: Post) {
        // Each layout helper re-finds the title and text views, so setTitleAndText writes into the
        // layout just inflated.
        selfieContestTitle = postView.findViewById(R.id.selfie_contest_title)
        selfieContestText = postView.findViewById(R.id.selfie_contest_text)
        selfieContestText!!.behavior = ExpandableTextView.NAVIGATE
        selfieContestText!!.setOnExpandStateChangeListener { textView: TextView, isExpanded: Boolean ->
            loadFeedDetailView(
                post,
                0
            )
        }
        selfieContestText!!.setTextColor(appTheme.darkTextColor)
        setActionButtonContainer()
        setTitleAndText(post)
    }

    private fun setPostWith1Attachment(postView: RelativeLayout, post: Post, attachmentList: List<Attachment>) {
        postImage1 = postView.findViewById(R.id.post_image_1)
        playVideo = postView.findViewById(R.id.video_overlay_post_image_1)
        videoDuration = postView.findViewById(R.id.tv_video_duration)
        // Video controls start hidden and are shown only when the single attachment is a video.
        playVideo!!.visibility = View.GONE
        videoDuration?.visibility = View.GONE
        postImage1!!.setOnClickListener(this)
        val attachment = attachmentList[0]
        val imageWidth = deviceWidth
        // Integer division happens before multiplying, giving a roughly 16:9 box. Example:
        // deviceWidth 936 gives 936 / 16 = 58, times 9 = 522 px high.
        val imageHeight = deviceWidth / 16 * 9
        postImage1!!.layoutParams?.width = imageWidth
        postImage1!!.layoutParams?.height = imageHeight
        postImage1!!.requestLayout()
        postImage1!!.visibility = View.VISIBLE
        selfieContestTitle = postView.findViewById(R.id.selfie_contest_title)
        selfieContestText = postView.findViewById(R.id.selfie_contest_text)
        selfieContestText!!.behavior = ExpandableTextView.NAVIGATE
        selfieContestText!!.setOnExpandStateChangeListener { textView: TextView, isExpanded: Boolean ->
            loadFeedDetailView(
                post,
                0
            )
        }
        selfieContestText!!.setTextColor(appTheme.darkTextColor)
        setActionButtonContainer()
        setTitleAndText(post)
        // Recorded so onClick can decide between link, image viewer and video player for this
        // single item.
        coverImage = attachment
        var url: String? = null
        // Videos show their snapshot with the duration label; images load their loading URL. Any
        // other type leaves url null and nothing is loaded.
        if (attachment.attachmentType.equals("video", ignoreCase = true)) {
            url = attachment.snapShotLoadingUrl
            playVideo!!.visibility = View.VISIBLE
            videoDuration?.visibility = View.VISIBLE
            videoDuration!!.text = dateTimeUtils.getDurationBySec(attachment.duration)
        } else if (attachment.attachmentType.equals("image", ignoreCase = true)) {
            url = attachment.imageLoadingUrl
            playVideo!!.visibility = View.GONE
            videoDuration!!.visibility = View.GONE
        }
        if (url != null) {
            loadImage(postImage1!!, url, imageWidth)
        }
    }

    /**
     * Choice order: the post's own rich text, then the template's description rich text, then
     * plain content. If all are empty the text view keeps its inflated contents.
     */
    private fun setTitleAndText(post: Post) {
        ColoriseUtil.coloriseText(selfieContestTitle, appTheme.darkTextColor)

        // Prefer the post's rich text, then the template's description rich text, then the plain content.
        if (post.contentRichText != null && ObjectHelper.isNotEmpty(post.contentRichText!!.data)) {
            displayRichText(
                post.contentRichText,
                selfieContestText!!
            )
        } else {
            if (post.templateData != null && ObjectHelper.isNotEmpty(post.templateData!!.descriptionRichText) &&
                ObjectHelper.isNotEmpty(post.templateData!!.descriptionRichText!!.data)
            ) {
                displayRichText(post.templateData!!.descriptionRichText, selfieContestText!!)
            } else if (ObjectHelper.isNotEmpty(post.content)) {
                selfieContestText!!.text = feedUtils.getSpannablePostText(post.content)
            }
        }

        // Title shows only when the post has a subtitle; otherwise it is removed from layout.
        if (ObjectHelper.isNotEmpty(post.subtitle)) {
            selfieContestTitle!!.visibility = View.VISIBLE
            selfieContestTitle!!.text = feedUtils.getSpannablePostText(post.subtitle)
        } else {
            selfieContestTitle!!.visibility = View.GONE
        }
    }

    private fun setPostWith2Attachment(postView: RelativeLayout, post: Post, attachmentList: List<Attachment>) {
        postImage1 = postView.findViewById(R.id.post_image_1)
        postImage1!!.setOnClickListener(this)
        // First image is 10 dp narrower than half the card width; the second gets the full half.
        postImage1!!.layoutParams?.height = deviceWidth / 2
        postImage1!!.layoutParams?.width = (deviceWidth / 2) - displayUtils.convertDpToPixel(10f)
        postImage1!!.requestLayout()
        postImage1!!.visibility = View.VISIBLE
        postImage2 = postView.findViewById(R.id.post_image_2)
        postImage2?.setOnClickListener(this)
        postImage2?.layoutParams?.height = deviceWidth / 2
        postImage2?.layoutParams?.width = deviceWidth / 2
        postImage2?.requestLayout()
        postImage2?.visibility = View.VISIBLE
        postImage1!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
        postImage2?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        selfieContestTitle = postView.findViewById(R.id.selfie_contest_title)
        selfieContestText = postView.findViewById(R.id.selfie_contest_text)
        selfieContestText?.behavior = ExpandableTextView.NAVIGATE
        selfieContestText?.setOnExpandStateChangeListener { textView: TextView, isExpanded: Boolean ->
            loadFeedDetailView(
                post,
                0
            )
        }
        selfieContestText?.setTextColor(appTheme.darkTextColor)
        setActionButtonContainer()
        setTitleAndText(post)
        // Throws if the width string is null or not a number; getSponsoredView catches that and
        // the layout is not recorded.
        val imageWidth1 = Integer.parseInt(attachmentList[0].width)
        val imageWidth2 = deviceWidth / 2
        // Requested load size is the smaller of the first image's width and half the card.
        // Example: card 936 px gives 468; a 300 px image requests 300, a 1200 px image 468. Both
        // images use this value.
        val imageWidth0 = if (imageWidth1 < imageWidth2) {
                    imageWidth1
                } else {
                    (deviceWidth / 2)
                }
        loadImage(postImage1!!, attachmentList[0].imageLoadingUrl, imageWidth0)
        loadImage(postImage2!!, attachmentList[1].imageLoadingUrl, imageWidth0)
    }

    private fun setPostWith3Attachments(postView: RelativeLayout, post: Post, attachmentList: List<Attachment>) {
        postImage1 = postView.findViewById(R.id.post_image_1)
        postImage1!!.setOnClickListener(this)
        // Main image takes two thirds of the card: 936 × 0.66 = 617.76, truncated to 617 px
        // square.
        postImage1!!.layoutParams.height = (deviceWidth * 0.66).toInt()
        postImage1!!.layoutParams.width = (deviceWidth * 0.66).toInt()
        postImage1!!.requestLayout()
        selfieContestTitle = postView.findViewById(R.id.selfie_contest_title)
        selfieContestText = postView.findViewById(R.id.selfie_contest_text)
        selfieContestText?.behavior = ExpandableTextView.NAVIGATE
        selfieContestText?.setOnExpandStateChangeListener { textView: TextView, isExpanded: Boolean ->
            loadFeedDetailView(
                post,
                0
            )
        }
        selfieContestText?.setTextColor(appTheme.darkTextColor)
        setActionButtonContainer()
        setTitleAndText(post)
        postImage2 = postView.findViewById(R.id.post_image_2)
        postImage2!!.setOnClickListener(this)
        // Side images are 936 × 0.325 = 304 px high and 936 × 0.33 = 308 px wide, stacked beside
        // the main image.
        postImage2!!.layoutParams.height = (deviceWidth * .325).toInt()
        postImage2!!.layoutParams.width = (deviceWidth * .33).toInt()
        postImage2!!.requestLayout()
        postImage2!!.visibility = View.VISIBLE
        postImage3 = postView.findViewById(R.id.post_image_3)
        postImage3!!.setOnClickListener(this)
        postImage3!!.layoutParams.height = (deviceWidth * .325).toInt()
        postImage3!!.layoutParams.width = (deviceWidth * .33).toInt()
        postImage3!!.requestLayout()
        postImage3!!.visibility = View.VISIBLE
        postImage1!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
        postImage2!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
        postImage3!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // First image request size is capped at two thirds of the card width, second and third at
        // a quarter. Example: card 936 gives caps 617 and 234; an 800 px second image requests
        // 234.
        val imageWidth1 = Integer.parseInt(attachmentList[0].width)
        val minWidth1 = (deviceWidth * 0.66).toInt()
        val imageWidth = if (imageWidth1 < minWidth1) {
            imageWidth1
        } else {
            minWidth1
        }
        loadImage(postImage1!!, attachmentList[0].imageLoadingUrl, imageWidth)
        val imageWidth2 = Integer.parseInt(attachmentList[1].width)
        val minWidth2 = deviceWidth / 4
        val imageWidth0 = if (imageWidth2 < minWidth2) {
            imageWidth2
        } else {
            minWidth2
        }
        loadImage(postImage2!!, attachmentList[1].imageLoadingUrl, imageWidth0)
        loadImage(postImage3!!, attachmentList[2].imageLoadingUrl, imageWidth0)
    }

    /**
     * Loads an image or GIF with rounded corners into the given view.
     */
    private fun loadImage(imageView: ImageView, url: String?, imageWidth: Int) {
        // imageWidth is passed as both requested width and height, so every request is square
        // regardless of the view's box.
        val cornerRadius = resources.getDimension(R.dimen.dimen_8).toInt()
        if (fileUtils.isGIFUrl(url)) {
            GlideUtils.loadGifImageRoundedCorner(
                url,
                imageWidth,
                imageWidth,
                cornerRadius,
                R.drawable.imageplaceholder,
                R.drawable.noimage,
                object : GlideListener<GifDrawable>() {
                    // Loaded images are cropped to fill the view; failures keep CENTER_INSIDE so
                    // the error drawable is not cropped. Returning false leaves the drawable
                    // update to the normal load path.
                    override fun onResourceReady(
                        resource: GifDrawable, model: Any, target: Target<GifDrawable>?,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<GifDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        return false
                    }
                },
                imageView
            )
        } else {
            GlideUtils.loadImageRoundedCorner(
                url,
                imageWidth,
                imageWidth,
                cornerRadius,
                R.drawable.imageplaceholder,
                R.drawable.noimage,
                object : GlideListener<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap, model: Any, target: Target<Bitmap>?,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        return false
                    }
                },
                imageView
            )
        }
    }

    /**
     * Rebuilds the action buttons from the action list.
     */
    private fun setActionButtonContainer() {
        // Old buttons are removed before the empty check, so a post with no actions shows none.
        actionButtonContainer.removeAllViews()
        if (actionList.isEmpty()) {
            return
        }
        actionButtonContainer.removeAllViews()
        // Rebuilt in the same order as actionList, keeping button position and action index in
        // step for onClick.
        textViewList = ArrayList()
        for ((index, value) in actionList.withIndex()) {
            val actionButton = getLoadingButton()
            createActionButton(actionButton, index, value)
            // Navigate buttons always show their normal state label. Submit buttons show their
            // current status; an empty status shows only the spinner, and a waiting action spins
            // again after stopping.
            if (value.actionType.equals("navigate", ignoreCase = true)) {
                actionButton.setButtonText(stringUtils.getStringByIdName(value.normalState))
            } else if (value.actionType.equals("submit", ignoreCase = true)) {
                actionButton.setButtonText(stringUtils.getStringByIdName(value.status))
                if (ObjectHelper.isEmpty(value.status)) {
                    actionButton.onStartLoading()
                } else {
                    actionButton.onStopLoading()

                    // Set waiting state
                    if (value.isWaiting) {
                        actionButton.onStartLoading()
                    }

                    // show colored button
                    actionButton.setTheme(
                        !ObjectHelper.isSame(value.status, value.selectedState),
                        LoadingButton.TextSize.LARGE
                    )
                }
            } else {
                // Unknown action types still get a button from createActionButton, just without a
                // label.
                SCLogsManager.getSCLogger().logWarn("action type is " + value.actionType)
            }
        }
    }

    /**
     * Lays out the given action button and adds it to the container.
     */
    private fun createActionButton(actionButton: LoadingButton, index: Int, action: Action) {
        val params: LinearLayout.LayoutParams
        // Exactly two actions sit side by side with equal weight and 5 dp margins; any other count
        // stacks full-width buttons with 12 dp start and end margins.
        if (actionList.size == 2) {
            actionButtonContainer.orientation = LinearLayout.HORIZONTAL
            params = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0.5f
            )
            val margin = displayUtils.convertDpToPixel(5f)
            params.setMargins(margin, 0, margin, 0)
        } else {
            actionButtonContainer.orientation = LinearLayout.VERTICAL
            params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, 0)
            val margin = displayUtils.convertDpToPixel(12f)
            params.marginStart = margin
            params.marginEnd = margin
        }
        actionButton.layoutParams = params
        actionButton.setGravity(Gravity.CENTER)
        actionButton.setButtonOnClickListener(this)
        // The view id is the action index, so ids repeat across cards.
        actionButton.id = index
        actionButton.setTheme(true, LoadingButton.TextSize.LARGE)
        // Disabled actions disable both the wrapper and its inner button, so onClick never sees
        // taps on them.
        if (action.isDisabled) {
            actionButton.button.isEnabled = false
            actionButton.isEnabled = false
        }
        textViewList?.add(actionButton)
        actionButtonContainer.addView(actionButton)
    }

    /**
     * Partial updates rebuild buttons from actionList captured at the last bind, not from the post
     * passed in; the second payload also redraws the comment interaction bar.
     */
    override fun updatePostByPayload(post: Post, payload: Any, isGroupFeed: Boolean) {
        super.updatePostByPayload(post, payload, isGroupFeed)
        if (payload == "SPONSORED_ACTION") {
            setActionButtonContainer()
            expandableTextView.text = feedUtils.getSpannablePostText(post.text)
            expandableTextView.setTextColor(appTheme.greyTextColor)
        } else if (payload == "SPONSORED_ACTION_AND_ACCEPTCOUNT") {
            setActionButtonContainer()
            expandableTextView.text = feedUtils.getSpannablePostText(post.text)
            expandableTextView.setTextColor(appTheme.greyTextColor)
            inflatingCommentInteractionLayout(post, isGroupFeed)
        }
    }

    /**
     * Opens the full document list for the given attachments.
     */
    private fun loadFullDocumentView(attachmentList: List<Attachment>) {
        val fullDocumentViewFragment = FullDocumentViewFragment()
        val fullDocumentViewFragmentBundle = Bundle()
        // The cast holds because setMerchantCard always stores an ArrayList; the list and post
        // travel in the bundle given to the fragment loader.
        fullDocumentViewFragmentBundle.putParcelableArrayList("documentList", attachmentList as ArrayList<out Parcelable>)
        fullDocumentViewFragmentBundle.putParcelable("post", post)
        fullDocumentViewFragment.arguments = fullDocumentViewFragmentBundle
        fragmentUtils.loadFragmentWithTagForAdd(
            context as Activity,
            FullDocumentViewFragment::class.java,
            fullDocumentViewFragmentBundle,
            true,
            true
        )
    }

    /**
     * Expands the post texts fully.
     */
    fun showCompleteText() {
        // 999 collapsed lines keeps both texts effectively uncollapsed; selfieContestText is
        // skipped while no sponsored layout has been built.
        showExpandedText = true
        expandableTextView.setMaxCollapsedLines(999)
        selfieContestText?.setMaxCollapsedLines(999)
    }

    /**
     * Cancels pending Glide loads and clears images on whichever image views have been bound, so a
     * recycled card does not show old images.
     */
    fun clearImage() {
        if (postImage1 != null) {
            GlideApp.with(context).clear(postImage1!!)
        }
        if (postImage2 != null) {
            GlideApp.with(context).clear(postImage2!!)
        }
        if (postImage3 != null) {
            GlideApp.with(context).clear(postImage3!!)
        }
    }

    @ExcludeGenerated
    fun getDocumentFeedView(): DocumentFeedView {
        return DocumentFeedView(context)
    }


    val attachmentView: ImageView
        @ExcludeGenerated
        get() = binding.ivAttachment

    val appNameContainerView: RelativeLayout
        @ExcludeGenerated
        get() = binding.appNameContainer


    @ExcludeGenerated
    fun getLoadingButton(): LoadingButton {
        return LoadingButton(context)
    }


    val gameCardView: RelativeLayout
        @ExcludeGenerated
        get() = binding.gameCard

    val postContainerView: RelativeLayout
        @ExcludeGenerated
        get() = binding.txtFeedPost

    val appNameView: SCTextView
        @ExcludeGenerated
        get() = binding.appName

    val postTimeView: SCTextView
        @ExcludeGenerated
        get() = binding.appPostTime

    val separatorDot: View
        @ExcludeGenerated
        get() = binding.seprator

    val showMoreTextView: SCTextView
        @ExcludeGenerated
        get() = binding.showMoreDocText


    val showMoreDoc: RelativeLayout
        @ExcludeGenerated
        get() = binding.showMoreDoc


    val postDocumentContainer: LinearLayout
        @ExcludeGenerated
        get() = binding.postDocumentContainer

    val actionButtonContainer: LinearLayout
        @ExcludeGenerated
        get() = binding.actionButtonContainer

    val sponsoredRootView: RelativeLayout
        @ExcludeGenerated
        get() = binding.root

    val expandableTextView: ExpandableTextView
        @ExcludeGenerated
        get() = binding.subHead

}
