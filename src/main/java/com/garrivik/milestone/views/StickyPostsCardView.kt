/*
 * Shows a horizontal, snapping strip of pinned posts inside a card, with a progress bar, a
 * position label and an expand button that opens the full pinned list. Callers drive it through
 * updatePostByPayload, whose payload name picks one adapter change and then refreshes the label.
 * Scrolling to rest recomputes the label and posts a pagination event on the bus near the end. The
 * field currentPosition is shared: setPinCount writes it, and setMerchantCard reads it to restore
 * scroll after a rebind. prepareForSpotlightPosts switches to a bare mode that keeps the label and
 * expand button hidden.
 */
package com.garrivik.milestone.views

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.RemoveStickyFeedsContainerEvent
import com.garrivik.milestone.events.StickyFeedsPaginationEvent
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.home.feedslist.StickyFeedRecyclerAdapter
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.itemdecoration.EqualSpacingItemDecoration
import com.belvelor.common.R

/**
 * Builds its whole UI in init, so a constructed instance is ready for payloads.
 */
class StickyPostsCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private var mStickyPostsRecyclerView: RecyclerView? = null
    private var mStickyPostsProgressBar: ProgressBar? = null
    /**
     * Assigned only inside the let in initializeStickyPostsContainer, so it stays uninitialised if
     * the layout lacks the recycler view, and every later access would throw.
     */
    lateinit var mStickyPostsAdapter: StickyFeedRecyclerAdapter
    private var expandButton: MaterialButton? = null
    private var pinIconImageView: ImageView? = null
    private var pinTextView: SCTextView? = null
    private var pinCountTextView: SCTextView? = null
    /**
     * Main-looper handler for the 200 ms delayed scroll and empty-list checks, so those callbacks
     * run on the UI thread.
     */
    private val notLeakyHandler = Handler(Looper.getMainLooper())
    /**
     * Last valid index shown in the label, or -1 until setPinCount first sees a non-empty list.
     */
    private var currentPosition: Int = -1
    private var isGroupFeed = false
    private var isSpotlightView = false

    init {
        SCLogsManager.getSCLogger().logDebug("Inflated Sticky Post Cards View")
        // Inflating with this as root attaches the layout and returns this view, so root is the
        // card itself.
        val root =
            LayoutInflater.from(context).inflate(R.layout.card_sticky_posts, this) as ConstraintLayout
        // Forces full width and content height, replacing whatever the parent would supply.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        initializeStickyPostsContainer(root)
    }

    private fun initializeStickyPostsContainer(rootView: View) {
        pinIconImageView = rootView.findViewById(R.id.pin_image_view)
        pinTextView = rootView.findViewById(R.id.pin_text_View)
        mStickyPostsProgressBar = rootView.findViewById(R.id.sticky_posts_progress_bar)
        mStickyPostsRecyclerView = rootView.findViewById(R.id.sticky_posts_list_recycler_view)
        pinCountTextView = rootView.findViewById(R.id.pin_count_text_view)
        expandButton = rootView.findViewById(R.id.pin_expand)

        // Theme and listeners are set before the recycler view is configured.
        setStickyPostsContainerTheme()
        registerListeners()

        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(mStickyPostsRecyclerView)

        mStickyPostsRecyclerView?.let { stickyPostsList ->

            val itemAnimator = DefaultItemAnimator()
            // Enables change animations so in-place edits from editPost or refreshPost can
            // animate.
            itemAnimator.supportsChangeAnimations = true
            stickyPostsList.itemAnimator = itemAnimator
            stickyPostsList.setHasFixedSize(true)
            // isGroupFeed is still its default here; insertStickyPostsContent later passes the
            // current value through setGroupFeed.
            mStickyPostsAdapter = StickyFeedRecyclerAdapter(
                arrayListOf(),
                isGroupFeed,
                context
            )
            mStickyPostsRecyclerView?.adapter = mStickyPostsAdapter

            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val edgePadding = resources.getDimensionPixelSize(R.dimen.dimen_10)
            mStickyPostsRecyclerView?.addItemDecoration(
                EqualSpacingItemDecoration(
                    edgePadding,
                    RecyclerView.HORIZONTAL
                )
            )
            layoutManager.apply {
                this.isItemPrefetchEnabled = true
                // Disables the layout manager's measurement cache while keeping item prefetch on.
                this.isMeasurementCacheEnabled = false
            }
            stickyPostsList.layoutManager = layoutManager

            stickyPostsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            SCLogsManager.getSCLogger().logDebug("Swipe State", "SCROLL_STATE_IDLE")
                            // This local shadows the field currentPosition; the field is only
                            // updated through setPinCount below.
                            val currentPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                            // Acts only when the settled item differs from the last handled one,
                            // so a repeated idle at the same item posts no event.
                            if (currentPosition != RecyclerView.NO_POSITION && previousResizedPosition != currentPosition) {
                                if (currentPosition >= 0) {
                                    val itemCount = mStickyPostsAdapter.itemCount
                                    SCLogsManager.getSCLogger().logDebug("Current Position $currentPosition")
                                    SCLogsManager.getSCLogger().logDebug("Item Count $itemCount")
                                    // Ask for the next page when nearing the end of the list
                                    if (currentPosition >= itemCount - 10) {
                                        SCLogsManager.getSCLogger().logDebug("Calling Pagination for Sticky Posts")
                                        BusProvider.getInstance().post(StickyFeedsPaginationEvent(currentPosition))
                                    }
                                }
                                setPinCount(currentPosition)
                                previousResizedPosition = currentPosition
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Hides the header, label and expand button and sets a top margin of 16 pixels on the list;
     * the flag also keeps them hidden in later inserts and label updates.
     */
    fun prepareForSpotlightPosts() {
        pinIconImageView?.visibility = GONE
        expandButton?.visibility = GONE
        pinTextView?.visibility = GONE
        pinCountTextView?.visibility = GONE

        isSpotlightView = true

        (mStickyPostsRecyclerView?.layoutParams as LayoutParams?)?.setMargins(
            0,
            16,
            0,
            0
        )
    }

    private fun getStickyPostFromAdapter(): List<Post> {
        return mStickyPostsAdapter.stickyPostList
    }

    fun getPostList(): List<Post> {
        return getStickyPostFromAdapter()
    }

    /**
     * Read only by the scroll listener, which fires after construction, so the initializer has run
     * even though it sits after init.
     */
    private var previousResizedPosition = RecyclerView.NO_POSITION

    /**
     * Colours come from AppTheme and resources each time, applied once during setup.
     */
    private fun setStickyPostsContainerTheme() {
        ColoriseUtil.coloriseBackgroundView(mStickyPostsRecyclerView, ContextCompat.getColor(context, R.color.white))
        ColoriseUtil.coloriseProgressDrawable(mStickyPostsProgressBar, AppTheme.getInstance(context).primaryColor)
        ColoriseUtil.coloriseText(pinCountTextView, ContextCompat.getColor(context, R.color.th_text_tertiary))
        expandButton?.setTextColor(AppTheme.getInstance(context).primaryColor)
        expandButton?.backgroundTintList = ColorStateList.valueOf(
            AppTheme.getInstance(context).tertiaryLightColor
        )
    }

    private fun registerListeners() {
        // Passes a copy of the adapter's current list, so later adapter changes do not alter the
        // opened screen's bundle.
        expandButton?.setOnClickListener {
            val mBundle = Bundle()
            mBundle.putParcelableArrayList("BUNDLE_KEY_FEED_LIST", ArrayList(getStickyPostFromAdapter()))
            mBundle.putBoolean(
                "BUNDLE_KEY_IS_GROUP_FEED",
                isGroupFeed
            )
            // Casts the view's context to Activity, so the card must be inflated with an Activity
            // context or the click throws.
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity, PinPostsFeedListFragment::class.java, mBundle, true, true)
        }
    }

    /**
     * Stores the group-feed flag for later inserts and the expand bundle, and if a position was
     * recorded, scrolls back to it and redraws the label.
     */
    fun setMerchantCard(isGroupFeed: Boolean) {
        SCLogsManager.getSCLogger().logDebug("Sticky Posts Set Merchant Card called")
        this.isGroupFeed = isGroupFeed

        if (currentPosition != RecyclerView.NO_POSITION) {
            mStickyPostsRecyclerView?.layoutManager?.apply {
                scrollToPosition(currentPosition)
                setPinCount(currentPosition)
            }
        }
    }

    /**
     * A null payload does nothing; an unknown name returns before the label is touched.
     */
    fun updatePostByPayload(payLoad: StickyPayLoad?) {
        SCLogsManager.getSCLogger().logDebug("Sticky Posts Update Payload called", payLoad)
        payLoad?.let {
            when (it.name) {
                PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX -> {
                    updateStickyPostsContentAtIndex(it.index, it.payLoad)
                }
                PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX -> {
                    insertStickyPostsContentAtIndex(it.index, it.stickyPostsList, it.needToScrollToStart)
                }
                PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX -> {
                    refreshStickyPostsContentAtIndex(it.index, it.stickyPostsList)
                }
                PAYLOAD_STICKY_POSTS_INSERT -> {
                    insertStickyPostsContent(it.stickyPostsList)
                }
                PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX -> {
                    removeAndInsertStickyPostsContentAtIndex(it.removeIndex, it.insertIndex, it.stickyPostsList, it.needToScrollToStart)
                }
                else -> return
            }
            // After any handled change the label is recomputed: index 0 when the list is sent back
            // to the start, else the first partly visible item; the cast holds because setup
            // installs a LinearLayoutManager.
            mStickyPostsRecyclerView?.layoutManager?.let { layoutManager ->
                setPinCount(if (it.needToScrollToStart) 0 else (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
            }
        }
    }

    /**
     * An empty list returns early, leaving the progress bar showing and the recycler view's
     * visibility unchanged.
     */
    private fun insertStickyPostsContent(stickyPostsList: List<Post>) {
        if (ObjectHelper.isEmpty(stickyPostsList)) {
            return
        }
        mStickyPostsRecyclerView?.visibility = VISIBLE
        mStickyPostsProgressBar?.visibility = GONE
        expandButton?.visibility = if (isSpotlightView) GONE else VISIBLE
        mStickyPostsAdapter.setGroupFeed(isGroupFeed)
        // The spotlight flag is passed to the adapter along with the posts.
        mStickyPostsAdapter.setPostsList(stickyPostsList, isSpotlightView)
    }

    /**
     * Negative indexes are ignored; pString is handed to the adapter unchanged.
     */
    private fun updateStickyPostsContentAtIndex(index: Int, pString: String) {
        if (index < 0) {
            return
        }
        mStickyPostsAdapter.editPost(index, pString)
        // The 200 ms delay lets the adapter apply the edit before the empty check; spotlight mode
        // never removes the container, and the event gets the inverse and the value of
        // isGroupFeed.
        notLeakyHandler.postDelayed({
            // Drop the whole container once the last sticky post has been removed
            if (!isSpotlightView && "REMOVE" == pString && ObjectHelper.isEmpty(getStickyPostFromAdapter())) {
                BusProvider.getInstance().post(RemoveStickyFeedsContainerEvent(!isGroupFeed, isGroupFeed))
            }
        }, 200L)
    }

    /**
     * The delayed scroll to 0 is queued before the insert runs, so it lands after the adapter has
     * applied the new items.
     */
    private fun insertStickyPostsContentAtIndex(index: Int, stickyPostsList: List<Post>, needToScrollToStart: Boolean) {
        if (index < 0) {
            return
        }

        if (needToScrollToStart) {
            notLeakyHandler.postDelayed(object : Runnable {
                override fun run() {
                    mStickyPostsRecyclerView?.scrollToPosition(0)
                    notLeakyHandler.removeCallbacksAndMessages(this)
                }
            }, 200L)
        }
        mStickyPostsAdapter.insertPostList(stickyPostsList, index)
    }

    /**
     * Both indexes must be non-negative or nothing changes; the list is copied to a mutable list
     * before reaching the adapter.
     */
    private fun removeAndInsertStickyPostsContentAtIndex(removeIndex: Int, insertIndex: Int, stickyPostsList: List<Post>, needToScrollToStart: Boolean) {
        if (removeIndex < 0 || insertIndex < 0) {
            return
        }

        if (needToScrollToStart) {
            notLeakyHandler.postDelayed(object : Runnable {
                override fun run() {
                    mStickyPostsRecyclerView?.scrollToPosition(0)
                    notLeakyHandler.removeCallbacksAndMessages(this)
                }
            }, 200L)
        }
        mStickyPostsAdapter.removeAndInsertPost(stickyPostsList.toMutableList(), removeIndex, insertIndex)
    }

    /**
     * Negative indexes are ignored; otherwise the adapter refreshes with the given list at index.
     */
    private fun refreshStickyPostsContentAtIndex(index: Int, stickyPostsList: List<Post>) {
        if (index < 0) {
            return
        }
        mStickyPostsAdapter.refreshPost(stickyPostsList, index)
    }

    /**
     * Clamps pos into the list and stores it only if valid. Example: 5 posts and pos 7 clamps to
     * 4, so the label is formatted with 5 and 5; with no posts the clamp gives -1 or 0, neither is
     * stored, and the label is hidden.
     */
    internal fun setPinCount(pos: Int) {
        val size = ObjectHelper.getSize(getStickyPostFromAdapter())
        val currentStickyPosition = when {
            pos < 0 -> {
                0
            }
            pos > size - 1 -> {
                size - 1
            }
            else -> {
                pos
            }
        }
        SCLogsManager.getSCLogger().logDebug("Current Sticky Post Position: $currentStickyPosition")
        if (currentStickyPosition in 0 until size) {
            currentPosition = currentStickyPosition
        }
        if (size == 0) {
            pinCountTextView?.visibility = GONE
        } else {
            pinCountTextView?.text =
                String.format(context.getString(R.string.pin_count), currentPosition + 1, size)
            pinCountTextView?.visibility = if (isSpotlightView) GONE else VISIBLE
        }
    }

    /**
     * Payload names matched against StickyPayLoad.name in updatePostByPayload; each value equals
     * its constant's name.
     */
    companion object {
        const val PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX = "PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX"
        const val PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX = "PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX"
        const val PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX = "PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX"
        const val PAYLOAD_STICKY_POSTS_INSERT = "PAYLOAD_STICKY_POSTS_INSERT"
        const val PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX = "PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX"
    }
}
