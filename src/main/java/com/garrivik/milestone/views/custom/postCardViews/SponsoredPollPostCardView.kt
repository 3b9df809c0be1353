/*
 * Binds a sponsored poll post into a feed card and lets the user pick answers, submit them and
 * refresh the results. setMerchantCard does a full bind: it rebuilds selectedPollAnswers from the
 * options' isSelected flags, then fills the header, text, image and option list, while
 * updatePostByPayload reruns either the full bind or only the options section. The
 * PollOptionAdapter reports each tap to onPollSelected, which keeps selectedPollAnswers and the
 * options' isSelected flags in step and enables or disables submit. Submit sends a JSON answer
 * request with the first sponsored action's setState, refresh requests this one post again, and
 * setPollOptionsView stops both loading indicators whenever it runs. isExpanded, set by
 * showCompleteText, is read during binding, so it must be set before setMerchantCard to change
 * margins and the option limit.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.adapters.OnPollOptionSelectedListener
import com.garrivik.milestone.adapters.PollOptionAdapter
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Poll
import com.garrivik.milestone.models.PollAnswerOption
import com.garrivik.milestone.models.userSelectedOptions
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.belvelor.common.R
import com.belvelor.common.databinding.SponsoredPollPostCardBinding

/**
 * Acts as the click listener for its own header, image, more-options and submit views, and as the
 * listener the option adapter calls back on selection changes.
 */
class SponsoredPollPostCardView(context: Context, attrs: AttributeSet?) : BasePostCardView(context, attrs),
        View.OnClickListener, OnPollOptionSelectedListener {

    /**
     * Inflated and attached to this view at once, so every binding view exists before init runs.
     */
    private val mBinding = SponsoredPollPostCardBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read by setMarginForRootView, setPollOptionsView and the adapter; only showCompleteText sets
     * it to true.
     */
    private var isExpanded: Boolean = false
    /**
     * Resolved again on every setMerchantCard from the poll's pollType string and decides whether
     * a tap replaces or toggles the selection.
     */
    private var pollType = Poll.PollType.SINGLE_CHOICE
    /**
     * Ids of the chosen options; the same set instance is handed to the adapter and is the source
     * of the submitted answerOptions.
     */
    private var selectedPollAnswers = mutableSetOf<String>()
    private var pollOptionAdapter: PollOptionAdapter? = null

    init {
        initialiseView()
        setTheme()
    }

    private fun initialiseView() {
        layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        val postView: View = rootView
        initView(postView, context)
        setClickListenersForViews()
        // Usable card width for the poll image: the screen width less 9dp per side inside
        // FeedDetailFragment, or 24dp per side elsewhere, e.g. a 1080px screen where 24dp is 72px
        // gives 1080 - 144 = 936.
        deviceWidth = (
                if ((fragmentUtils.getCurrentFragment((context as FragmentActivity)) is FeedDetailFragment))
                    DisplayUtils.getInstance().getDisplayWidth() -
                            2 * DisplayUtils.getInstance().convertDpToPixel(9f)
                else DisplayUtils.getInstance().getDisplayWidth() -
                        2 * DisplayUtils.getInstance().convertDpToPixel(24f))
        mBinding.btnSubmit.setButtonText(resources.getString(R.string.submit_init_cap))
        mBinding.btnRefresh.setButtonText(resources.getString(R.string.refresh))
        mBinding.btnRefresh.setTextAllCaps(false)
    }

    /**
     * "UPLOAD_PROGRESS" triggers a full rebind, while "SPONSORED_ACTION" only redraws the options,
     * submit and refresh state; any other payload is left to the superclass.
     */
    override fun updatePostByPayload(post: Post, payload: Any, isGroupFeed: Boolean) {
        super.updatePostByPayload(post, payload, isGroupFeed)
        when (payload) {
            "UPLOAD_PROGRESS" -> setMerchantCard(post, isGroupFeed)
            "SPONSORED_ACTION" -> setPollOptionsView()
        }
    }

    /**
     * Any exception during the bind is only logged as a warning, so a failure partway leaves
     * earlier steps applied and later ones skipped.
     */
    fun setMerchantCard(post: Post, isGroupFeed: Boolean) {
        try {
            this.post = post
            // post must be assigned first because the selection rebuild and every later step read
            // this.post rather than the parameter.
            updateSelectedPollAnswers()
            enableDisableSubmitBtn()
            setPostInfo(post)
            inflatingCommentInteractionLayout(post, isGroupFeed)
            initialiseOverlay(post)
            setMarginForRootView()
            txtFeedPost?.setBackgroundResource(R.drawable.sponsored_feed_border)
            this.post = post
            // Only the exact SINGLE_CHOICE type string gives single choice; a null or any other
            // value falls back to MULTIPLE_CHOICE.
            val pollType = post.sponsoredData?.poll?.pollType
            this.pollType = if (pollType != null && pollType == Poll.PollType.SINGLE_CHOICE.type)
                Poll.PollType.SINGLE_CHOICE
            else Poll.PollType.MULTIPLE_CHOICE
            setHeaderInfo()
            setPollInfo()
            // The pin marker appears only when an app name is present and not empty.
            if (post.sponsoredData != null && post.sponsoredData?.appName.isNotEmpty())
                showPinPost()
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    private fun setClickListenersForViews() {
        mBinding.appNameContainer.setOnClickListener(this)
        mBinding.ivPoll.setOnClickListener(this)
        mBinding.btnMoreOptions.setOnClickListener(this)
        mBinding.btnSubmit.setButtonOnClickListener(this)
        // Any expand-state change opens the detail view instead of expanding in place, matching
        // the NAVIGATE behaviour set in setPollInfo.
        mBinding.tvPollContent.setOnExpandStateChangeListener { _, _ -> loadFeedDetailView(post, 0); }
        mBinding.btnRefresh.setButtonOnClickListener {
            if (NetworkUtils.getInstance().isNetworkConnected) {
                // A tint of 0 makes the refresh icon transparent while the loading indicator
                // shows; setPollOptionsView restores the theme colour.
                setRefreshBtnDrawable(0)
                mBinding.btnRefresh.onStartLoading()
                fetchPost()
            } else {
                mBinding.btnRefresh.onStopLoading()
                Toast.makeText(context, context?.getString(R.string.no_internet_conn),
                        Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onClick(v: View) {
        // All clicks, including those meant for the superclass, are ignored while no post is
        // bound.
        if (post != null) {
            when (v.id) {
                mBinding.appNameContainer.id -> {
                    SCLogsManager.getSCLogger().logInfo("On Feed Header clicked: ")
                    // -1 is passed as the position for header and more-options taps, while the
                    // content text passes 0.
                    loadFeedDetailView(post, -1)
                }
                mBinding.ivPoll.id -> loadFullScreenImageActivity(mBinding.ivPoll, 0)
                mBinding.btnMoreOptions.id -> loadFeedDetailView(post, -1)
                mBinding.btnSubmit.button.id -> {
                    // Submit needs at least one selected answer and at least one sponsored action,
                    // and only the first action's setState is used.
                    if (selectedPollAnswers.isNotEmpty() && !post
                                    ?.sponsoredData?.actions.isNullOrEmpty()) {
                        if (NetworkUtils.getInstance().isNetworkConnected) {
                            val action: Action = post!!.sponsoredData!!.actions!![0]
                            FeedApiService.getInstance().actionSetCall(action.setState, createSavePollAnswerRequest(),
                                    post?.sponsoredData?.poll?.id)
                            // Loading starts after the call is issued; when offline the button is
                            // stopped instead and a toast is shown.
                            mBinding.btnSubmit.onStartLoading()
                        } else {
                            mBinding.btnSubmit.onStopLoading()
                            Toast.makeText(context, context?.getString(R.string.no_internet_conn),
                                    Toast.LENGTH_LONG).show()
                        }
                    }
                }
                else -> super.onClick(v)
            }
        }
    }

    private fun setMarginForRootView() {
        // Assumes the root sits in a FrameLayout; another parent type makes this cast throw, which
        // the try in setMerchantCard catches.
        val frameLayoutparams = mBinding.root.layoutParams as FrameLayout.LayoutParams
        frameLayoutparams.leftMargin =
                if (isExpanded) 0 else resources.getDimension(R.dimen.post_card_margin_start_end).toInt()
        frameLayoutparams.rightMargin =
                if (isExpanded) 0 else resources.getDimension(R.dimen.post_card_margin_start_end).toInt()
        mBinding.root.layoutParams = frameLayoutparams
    }

    private fun setTheme() {
        ColoriseUtil.coloriseText(mBinding.appName, appTheme.darkTextColor)
        ColoriseUtil.coloriseText(mBinding.appPostTime, appTheme.lightGreyTextColor)
        ColoriseUtil.coloriseText(mBinding.tvPollSubtitle, appTheme.darkTextColor)
        ColoriseUtil.coloriseText(mBinding.tvPollLastDate, appTheme.darkTextColor)
        ColoriseUtil.coloriseText(mBinding.btnMoreOptions, appTheme.primaryColor)
        mBinding.tvPollContent.setTextColor(appTheme.darkTextColor)
        mBinding.btnSubmit.setTheme(true)
        mBinding.btnRefresh.setTheme(false)
        // Called with no argument, so the refresh icon takes the theme's primary colour.
        setRefreshBtnDrawable()
    }

    private fun setHeaderInfo() {
        // The header is only made visible when an app name exists; otherwise its views keep the
        // visibility they already had.
        if (post != null && post?.sponsoredData != null) {
            if (post?.sponsoredData?.appName != null) {
                mBinding.appNameContainer.visibility = View.VISIBLE
                mBinding.appName.visibility = View.VISIBLE
                mBinding.appName.text = post ?.sponsoredData ?.appName ?.uppercase()
                // createdAt is forced non-null; a missing date throws and ends the bind through
                // the catch in setMerchantCard.
                mBinding.appPostTime.text = DateTimeUtils.getInstance().getTimeDiffText(post?.createdAt?.time!!)
                mBinding.appPostTime.visibility = View.VISIBLE
            }
        }
    }

    private fun setPollInfo() {
        post ?: return
        if (ObjectHelper.isNotEmpty(post?.subtitle)) {
            mBinding.tvPollSubtitle.visibility = View.VISIBLE
            mBinding.tvPollSubtitle.text = feedUtils.getSpannablePostText(post?.subtitle)
        } else mBinding.tvPollSubtitle.visibility = View.GONE
        // NAVIGATE makes the expandable text hand expansion to the listener set in
        // setClickListenersForViews.
        mBinding.tvPollContent.behavior = ExpandableTextView.NAVIGATE
        // Text priority is the post's rich text, then the template's rich description, then the
        // plain content; the first that has data wins.
        if (post?.contentRichText != null && ObjectHelper.isNotEmpty(post ?.contentRichText ?.data))
            displayRichText(post?.contentRichText, mBinding.tvPollContent)
        else if (post?.templateData != null && ObjectHelper.isNotEmpty(post ?.templateData ?.descriptionRichText)
                && ObjectHelper.isNotEmpty(post ?.templateData ?.descriptionRichText ?.data))
            displayRichText(post?.templateData?.descriptionRichText, mBinding.tvPollContent)
        else if (post?.content != null) mBinding.tvPollContent.text = feedUtils.getSpannablePostText(post?.content)
        setPollImageview()
        // The end-date line is shown only when an end date exists, formatted as day, short month
        // and four-digit year.
        if (ObjectHelper.isNotEmpty(post?.sponsoredData ?.poll ?.endDate)) {
            mBinding.tvPollLastDate.visibility = View.VISIBLE
            mBinding.tvPollLastDate.text = resources.getString(R.string.last_date,
                    DateTimeUtils.getInstance().dateAsStringOfFormat(post?.sponsoredData?.poll?.endDate,
                            "dd MMM yyyy"))
        } else mBinding.tvPollLastDate.visibility = View.GONE
        setPollOptionsView()
    }


    private fun setPollOptionsListUI(poll: Poll) {
        // A new adapter is built on every options bind, sharing selectedPollAnswers and the poll's
        // userSelectedOptions and using this view as its selection listener.
        pollOptionAdapter = PollOptionAdapter(poll, isExpanded, poll.userSelectedOptions,
                selectedPollAnswers, this, context, appTheme)
        // Nested scrolling is turned off so the option list does not scroll on its own inside the
        // scrolling feed.
        mBinding.rvPollOptions.isNestedScrollingEnabled = false
        mBinding.rvPollOptions.adapter = pollOptionAdapter
        mBinding.rvPollOptions.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    private fun setPollImageview() {
        // Gathers inline image attachments, but only the first one is ever displayed.
        val imageView = ArrayList<Attachment>()
        val attachments = post?.attachments ?: ArrayList()
        for (i in attachments.indices) {
            if (attachments[i].attachmentType.equals("image", ignoreCase = true) &&
                    attachments[i].isInline)
                imageView.add(attachments[i])
        }
        if (imageView.size > 0) {
            mBinding.ivPoll.visibility = View.VISIBLE
            val attachment = imageView[0]
            val width = deviceWidth
            // Gives a 16:9 box with integer division, e.g. a width of 936 gives 936 / 16 = 58,
            // then 58 * 9 = 522.
            val height = width / 16 * 9
            mBinding.ivPoll.layoutParams.width = width
            mBinding.ivPoll.layoutParams.height = height
            mBinding.ivPoll.requestLayout()
            if (attachment.attachmentType.equals("image", ignoreCase = true)) {
                val cornerRadius = resources.getDimension(R.dimen.dimen_8).toInt()
                val mImageUrl = attachment.imageLoadingUrl
                if (ObjectHelper.isNotEmpty(mImageUrl)) {
                    if (FileUtils.instance.isGIFUrl(mImageUrl))
                        GlideUtils.loadGifImageRoundedCorner(mImageUrl, width, height, cornerRadius,
                                R.drawable.imageplaceholder, R.drawable.noimage, object : GlideListener<GifDrawable?>() {
                            override fun onResourceReady(resource: GifDrawable?, model: Any?,
                                                         target: Target<GifDrawable?>?,
                                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                // Clears the placeholder resource once the GIF is ready; returning
                                // false lets Glide still put the GIF into the target.
                                mBinding.ivPoll.setImageResource(0)
                                mBinding.ivPoll.scaleType = ImageView.ScaleType.CENTER_CROP
                                return false
                            }
                        }, mBinding.ivPoll)
                    else GlideUtils.loadImageRoundedCorner(mImageUrl, width, height, cornerRadius,
                            R.drawable.imageplaceholder, R.drawable.noimage, object : GlideListener<Bitmap?>() {
                        override fun onResourceReady(resource: Bitmap?, model: Any?,
                                                     target: Target<Bitmap?>?,
                                                     dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            // Same placeholder clearing for still images; returning false again
                            // leaves display of the bitmap to Glide.
                            mBinding.ivPoll.setImageResource(0)
                            return false
                        }
                    }, mBinding.ivPoll)
                } else mBinding.ivPoll.visibility = View.GONE
            }
        } else mBinding.ivPoll.visibility = View.GONE
    }

    private fun setPollOptionsView() {
        mBinding.btnSubmit.onStopLoading()
        mBinding.btnRefresh.onStopLoading()
        val poll: List<PollAnswerOption>? = post?.sponsoredData?.poll?.answerOptions
        // Refresh is offered only after the user has taken part in the poll.
        mBinding.btnRefresh.visibility = if (post?.sponsoredData?.poll?.participated == true)
            View.VISIBLE else View.GONE
        setRefreshBtnDrawable()
        val set = ConstraintSet()
        set.clone(mBinding.layoutPollInfo)
        // When refresh is hidden, the last-date text loses its bottom constraint; otherwise its
        // bottom lines up with the refresh button's bottom.
        if (mBinding.btnRefresh.visibility == View.GONE)
            set.clear(mBinding.tvPollLastDate.id, ConstraintSet.BOTTOM)
        else set.connect(mBinding.tvPollLastDate.id, ConstraintSet.BOTTOM,
                mBinding.btnRefresh.id, ConstraintSet.BOTTOM)
        set.applyTo(mBinding.layoutPollInfo)
        if (poll != null && poll.isNotEmpty()) {
            mBinding.layoutPollOptions.visibility = View.VISIBLE
            // A collapsed card shows at most four options and offers a "more options" button instead of submit
            if (poll.size > 4 && !isExpanded) {
                mBinding.btnSubmit.visibility = View.GONE
                mBinding.btnMoreOptions.visibility = View.VISIBLE
                val moreOptionsCount = poll.size - 4
                mBinding.btnMoreOptions.text = if (moreOptionsCount > 1) resources.
                getString(R.string.more_options, moreOptionsCount)
                else resources.getString(R.string.more_option, moreOptionsCount)
            } else {
                // Submit is hidden once the user has taken part or the poll is explicitly
                // inactive; a null isActive leaves it visible.
                mBinding.btnSubmit.visibility =
                        if (post?.sponsoredData?.poll?.participated == true ||
                                post?.sponsoredData?.poll?.isActive == false) View.GONE
                        else View.VISIBLE
                mBinding.btnMoreOptions.visibility = View.GONE
            }
            // The list is rebuilt even on a collapsed card; the adapter gets isExpanded to decide
            // how many options to show.
            post?.sponsoredData?.poll?.let { setPollOptionsListUI(it) }
        } else {
            mBinding.btnSubmit.visibility = View.GONE
            mBinding.btnMoreOptions.visibility = View.GONE
            mBinding.layoutPollOptions.visibility = View.GONE
        }
    }

    private fun updateSelectedPollAnswers() {
        // Cleared first so answers from a previously bound post never carry over.
        selectedPollAnswers.clear()
        post?.sponsoredData?.poll?.answerOptions?.apply {
            if (isNotEmpty())
                this.forEach { if (it.isSelected) selectedPollAnswers.add(it.id) }
        }
    }

    /**
     * Single choice replaces the whole selection with the tapped option, or empties it on
     * deselect; multiple choice adds or removes only that option. Null or empty ids are ignored.
     */
    override fun onPollSelected(isSelected: Boolean, pollAnswerOption: PollAnswerOption) {
        if (pollType == Poll.PollType.SINGLE_CHOICE) {
            selectedPollAnswers.clear()
            if (isSelected) pollAnswerOption.id?.let { if (it.isNotEmpty()) selectedPollAnswers.add(it) }
        } else if (isSelected)
            pollAnswerOption.id?.let { if (it.isNotEmpty()) selectedPollAnswers.add(it) }
        else pollAnswerOption.id?.let { if (it.isNotEmpty()) selectedPollAnswers.remove(it) }
        // The adapter redraws first, then the flags are written back to the model, then the submit
        // state follows the new selection size.
        pollOptionAdapter?.refresh(selectedPollAnswers)
        setSelectedPollAnswers()
        enableDisableSubmitBtn()
    }

    /**
     * Stores the selection in the model so a later full bind can rebuild selectedPollAnswers from
     * the isSelected flags.
     */
    private fun setSelectedPollAnswers() {
        post?.sponsoredData?.poll?.answerOptions?.apply {
            if (isNotEmpty()) this.forEach { it.isSelected = selectedPollAnswers.contains(it.id) }
        }
    }

    /**
     * Defaults to the theme's primary colour; a null drawable is passed on untinted.
     */
    private fun setRefreshBtnDrawable(color: Int = appTheme.primaryColor) {
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_refresh, null)
        if (drawable != null) drawable.setTint(color)
        mBinding.btnRefresh.setButtonDrawables(drawable)
    }

    private fun enableDisableSubmitBtn() {
        // Submit is enabled only with at least one answer; a disabled button is drawn at 0.8 alpha
        // rather than being hidden.
        mBinding.btnSubmit.setButtonEnabled(selectedPollAnswers.size > 0)
        mBinding.btnSubmit.setButtonAlpha(if (selectedPollAnswers.size > 0) 1f else 0.8f)
    }

    fun showCompleteText() {
        // 999 collapsed lines effectively stop the text from collapsing; nothing is rebound here,
        // so the caller must bind afterwards for isExpanded to take effect.
        mBinding.tvPollContent.setMaxCollapsedLines(999)
        isExpanded = true
    }

    private fun createSavePollAnswerRequest(): JsonObject {
        val answerOptions = JsonArray()
        // mutableSetOf keeps insertion order, so ids are sent in the order they were selected.
        selectedPollAnswers.forEach { answerOptions.add(it) }
        val request = JsonObject()
        request.addProperty("_poll", post?.sponsoredData?.poll?.id)
        request.add("answerOptions", answerOptions)
        request.addProperty("token", PreferenceManager.getAppToken())
        // The current user id fills both owner and user, and the current spot id fills both
        // channelId and _channel.
        request.addProperty("_owner", UserRepository.instance.currentUserId)
        request.addProperty("_user", UserRepository.instance.currentUserId)
        request.addProperty("channelId", SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
        request.addProperty("_channel", SpotHomeUtilsMemoryCache.getInstance().currentSpotId)
        return request
    }

    private fun fetchPost() {
        val request = FeedRequest()
        request._id = post?.id
        request._user = UserRepository.instance.currentUserId
        request._channel = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        val option = FeedOptionRequest()
        // Asks for one page of one item, which is this post by id, with one comment, three likes
        // and view data.
        option.pageNumber = 0
        option.pageSize = 1
        val commentsOptions = CommentOptionRequest()
        commentsOptions.pageSize = 1
        commentsOptions.pageNumber = 0
        val likesOptions = LikeOptionRequest()
        likesOptions.pageSize = 3
        likesOptions.pageNumber = 0
        option.commentsOptions = commentsOptions
        option.likesOptions = likesOptions
        option.isViewsOptions = true
        // isForce is set so the request goes out even though this post is already loaded.
        request.isForce = true
        request.options = option
        SCLogsManager.getSCLogger().logDebug("Refreshing post on Click of Poll Refresh Button")
        FeedApiService.getInstance().getFeed(request)
    }
}
