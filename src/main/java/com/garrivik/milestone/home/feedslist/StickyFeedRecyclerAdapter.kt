/*
 * Adapts a list of pinned feed posts to a RecyclerView, turning each post into one of several card
 * views. getItemViewType picks a numeric type from the post's version and the repository's post
 * type, and onCreateViewHolder maps that number to a card view wrapped in a matching holder. Full
 * binds fill a card from the post, and partial binds forward each change payload to the card.
 * postList is the single data source that every mutator replaces and then reports through its own
 * notify call. isGroupFeed and isSpotlight are passed into every bind.
 */
package com.garrivik.milestone.home.feedslist

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.adapters.viewholder.UpdateAppViewHolder
import com.garrivik.milestone.core.feed.ActivityFeedRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.postCardViews.PinEventAnnouncementCardView
import com.garrivik.milestone.views.custom.postCardViews.PinFileBasePostCardView
import com.garrivik.milestone.views.custom.postCardViews.PinLinkPostCardView
import com.garrivik.milestone.views.custom.postCardViews.PinNewsPostCardView
import com.garrivik.milestone.views.custom.postCardViews.PinPromotedPostCardView
import com.garrivik.milestone.views.custom.postCardViews.PinRecognitionCardView
import com.garrivik.milestone.views.custom.postCardViews.PinSponsoredPostCardView
import com.garrivik.milestone.views.custom.postCardViews.PinStandardBasePostCardView
import com.garrivik.milestone.views.custom.postCardViews.PinVideoBasePostCardView
import com.garrivik.milestone.views.custom.postCardViews.UpdateAppCardView

/**
 * A null mPostList is accepted and becomes an empty list in the init block.
 */
class StickyFeedRecyclerAdapter(
    mPostList: List<Post>?,
    private var isGroupFeed: Boolean,
    val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays false until setPostsList supplies a value, and is then passed to every card bind.
     */
    private var isSpotlight = false
    /**
     * Backing data for item count, view types and binds; the mutators below refill this same
     * instance instead of replacing it.
     */
    val postList: MutableList<Post> = ArrayList()
    /**
     * Returns postList itself, not a copy, so later changes to the adapter show through this
     * read-only view.
     */
    val stickyPostList: List<Post>
        get() = postList

    /**
     * Only this method and editPost lock on the adapter instance; the other mutators do not.
     */
    @Synchronized
    fun setPostsList(postList: List<Post>, isSpotlight: Boolean) {
        this.postList.clear()
        this.postList.addAll(postList)
        this.isSpotlight = isSpotlight
        notifyDataSetChanged()
    }

    /**
     * An index at or past the end is ignored. "REMOVE" in any letter case deletes the item, and
     * any other string is sent as a payload to the payload-aware onBindViewHolder.
     */
    @Synchronized
    fun editPost(index: Int, pString: String) {
        Logger.d("index $index pString: $pString")
        if (index >= ObjectHelper.getSize(postList)) return
        if ("REMOVE".equals(pString, ignoreCase = true)) {
            postList.removeAt(index)
            notifyItemRemoved(index)
            // itemCount is already reduced here, so this rebinds every shifted row. With 5 items
            // and index 1, four remain and positions 1 through 3 (count 3) are refreshed.
            notifyItemRangeChanged(index, itemCount - index)
        } else {
            notifyItemChanged(index, pString)
        }
    }

    /**
     * Replaces the list and announces only the size difference as an insert at index. With 3 old
     * and 5 new posts, 2 items are reported at index, so the animation matches only if the new
     * posts form one block there.
     */
    fun insertPostList(postList: List<Post>, index: Int) {
        val size = this.postList.size
        this.postList.clear()
        this.postList.addAll(postList)
        notifyItemRangeInserted(index, ObjectHelper.getSize(this.postList) - size)
    }

    /**
     * Sorts the caller's list in place using Post's natural order, copies it in, and then reports
     * one removal and one insertion.
     */
    fun removeAndInsertPost(
        postList: MutableList<Post>?,
        removeIndex: Int,
        insertIndex: Int
    ) {
        this.postList.clear()
        // A null list skips the sort but fails at the !! on the next line.
        postList?.sort()
        this.postList.addAll(postList!!)
        notifyItemRemoved(removeIndex)
        notifyItemInserted(insertIndex)
    }

    /**
     * Replaces the whole list but reports a change only at index, so other positions keep their
     * old binding until rebound.
     */
    fun refreshPost(
        postList: List<Post>,
        index: Int
    ) {
        this.postList.clear()
        this.postList.addAll(postList)
        notifyItemChanged(index)
    }

    /**
     * Sends no notification, so the new flag is used only by binds that happen later.
     */
    fun setGroupFeed(isGroupFeed: Boolean) {
        this.isGroupFeed = isGroupFeed
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each branch builds a new card from context, with no attribute set where the constructor
        // takes one. Types 2 and 22 share the sponsored card, and any unlisted number falls back
        // to the standard card.
        when (viewType) {
            0 -> {
                val pinStandardBasePostCardView = getPinStandardBasePostCardView()
                return PinStandardViewHolder(pinStandardBasePostCardView)
            }
            1 -> {
                val pinLinkPostCardView = getPinLinkPostCardView()
                return PinLinkViewHolder(pinLinkPostCardView)
            }
            15 -> {
                val pinVideoBasePostCardView = getPinVideoBasePostCardView()
                return PinVideoViewHolder(pinVideoBasePostCardView)
            }
            16 -> {
                val pinFileBasePostCardView = getPinFileBasePostCardView()
                return PinFileViewHolder(pinFileBasePostCardView)
            }
            // Both values build the same sponsored card, so they are bound the same way
            // afterwards.
            2, 22 -> {
                val pinSponsoredPostCardView = getPinSponsoredPostCardView()
                return PinSponsoredViewHolder(pinSponsoredPostCardView)
            }
            3 -> {
                val pinNewsPostCardView = getPinNewsPostCardView()
                return PinSponsoredNewsViewHolder(pinNewsPostCardView)
            }
            4 -> {
                val pinRecognitionCardView = getPinRecognitionCardView()
                return PinSponsoredRecognitionViewHolder(pinRecognitionCardView)
            }
            5 -> {
                val pinEventAnnouncementCardView = getPinEventAnnouncementCardView()
                return PinSponsoredAnnouncementEventViewHolder(pinEventAnnouncementCardView)
            }
            9 -> {
                val pinPromotedPostCardView = getPinPromotedPostCardView()
                return PinPromotedPostViewHolder(pinPromotedPostCardView)
            }
            19 -> {
                val updateAppCardView = getUpdateAppCardView()
                return UpdateAppViewHolder(updateAppCardView)
            }
            else -> {
                val pinStandardBasePostCardView = getPinStandardBasePostCardView()
                return PinStandardViewHolder(pinStandardBasePostCardView)
            }
        }
    }

    @ExcludeGenerated
    fun getUpdateAppCardView(): UpdateAppCardView {
        return UpdateAppCardView(context, null)
    }

    @ExcludeGenerated
    fun getPinEventAnnouncementCardView(): PinEventAnnouncementCardView {
        return PinEventAnnouncementCardView(context, null)
    }

    @ExcludeGenerated
    fun getPinRecognitionCardView(): PinRecognitionCardView {
        return PinRecognitionCardView(context, null)
    }

    @ExcludeGenerated
    fun getPinNewsPostCardView(): PinNewsPostCardView {
        return PinNewsPostCardView(context, null)
    }

    @ExcludeGenerated
    fun getPinSponsoredPostCardView(): PinSponsoredPostCardView {
        return PinSponsoredPostCardView(context, null)
    }

    @ExcludeGenerated
    fun getPinPromotedPostCardView(): PinPromotedPostCardView {
        return PinPromotedPostCardView(context, null)
    }

    @ExcludeGenerated
    fun getPinLinkPostCardView(): PinLinkPostCardView {
        return PinLinkPostCardView(context, null)
    }

    @ExcludeGenerated
    fun getPinFileBasePostCardView(): PinFileBasePostCardView {
        return PinFileBasePostCardView(context)
    }

    @ExcludeGenerated
    fun getPinVideoBasePostCardView(): PinVideoBasePostCardView {
        return PinVideoBasePostCardView(context)
    }

    @ExcludeGenerated
    fun getPinStandardBasePostCardView(): PinStandardBasePostCardView {
        return PinStandardBasePostCardView(context)
    }

    /**
     * Called for every bind. A non-empty payload list makes each payload update the card in place
     * instead of rebuilding it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        Logger.d("Position: $position | payloads: $payloads | holder: $holder")
        if (payloads.isNotEmpty()) {
            // Fetched once and reused for every payload in this bind.
            val item = getItem(position)
            Logger.d("selected post: $item")
            for (payload in payloads) {
                Logger.d("Process payload: $payload")
                when (holder) {
                    is PinSponsoredViewHolder -> {
                        // This payload triggers a full merchant-card rebuild, and any other
                        // payload goes to updatePostByPayload.
                        if (payload == "SPONSORED_ACTION_REFRESH") {
                            holder.postCardView.setMerchantCard(item, isGroupFeed, isSpotlight)
                        } else {
                            holder.postCardView.updatePostByPayload(
                                item,
                                payload,
                                isGroupFeed,
                                isSpotlight
                            )
                        }
                    }
                    is PinSponsoredNewsViewHolder -> holder.postCardView.updatePostByPayload(
                        item,
                        payload,
                        isGroupFeed,
                        isSpotlight
                    )
                    is PinLinkViewHolder -> holder.postCardView.updatePostByPayload(
                        item,
                        payload,
                        isGroupFeed,
                        isSpotlight
                    )
                    is PinVideoViewHolder -> holder.postCardView.setCardValues(
                        item,
                        payload,
                        isGroupFeed,
                        isSpotlight
                    )
                    is PinFileViewHolder -> holder.postCardView.setCardValues(
                        item,
                        payload,
                        isGroupFeed,
                        isSpotlight
                    )
                    is PinPromotedPostViewHolder -> holder.postCardView.updatePostByPayload(
                        item,
                        payload,
                        isGroupFeed,
                        isSpotlight
                    )
                    is PinStandardViewHolder -> holder.postCardView.setCardValues(
                        item,
                        payload,
                        isGroupFeed,
                        isSpotlight
                    )
                    is PinSponsoredRecognitionViewHolder -> holder.postCardView.updatePostByPayload(
                        item,
                        payload,
                        isGroupFeed,
                        isSpotlight
                    )
                    is PinSponsoredAnnouncementEventViewHolder -> holder.postCardView.updatePostByPayload(
                        item,
                        payload,
                        isGroupFeed,
                        isSpotlight
                    )
                    else -> {
                    }
                }
            }
        } else {
            // With no payloads, RecyclerView.Adapter's default calls the two-argument
            // onBindViewHolder below.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Full bind. Merchant-style cards use setMerchantCard, and video, file and standard cards use
     * setCardValues with a null payload.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Prevents getItem from throwing when a bind arrives for a position beyond the current
        // list.
        if (position < itemCount) {
            val item = getItem(position)
            when (holder) {
                is PinSponsoredViewHolder -> {
                    holder.postCardView.setMerchantCard(item, isGroupFeed, isSpotlight)
                }
                is PinSponsoredNewsViewHolder -> {
                    holder.postCardView.setMerchantCard(item, isGroupFeed, isSpotlight)
                }
                is PinLinkViewHolder -> {
                    holder.postCardView.setMerchantCard(item, isGroupFeed, isSpotlight)
                }
                is PinVideoViewHolder -> {
                    holder.postCardView.setCardValues(item, null, isGroupFeed, isSpotlight)
                }
                is PinFileViewHolder -> {
                    holder.postCardView.setCardValues(item, null, isGroupFeed, isSpotlight)
                }
                is PinPromotedPostViewHolder -> {
                    holder.postCardView.setMerchantCard(item, isGroupFeed, isSpotlight)
                }
                is PinStandardViewHolder -> {
                    holder.postCardView.setCardValues(item, null, isGroupFeed, isSpotlight)
                }
                is PinSponsoredRecognitionViewHolder -> {
                    holder.postCardView.setMerchantCard(item, isGroupFeed, isSpotlight)
                }
                is PinSponsoredAnnouncementEventViewHolder -> {
                    holder.postCardView.setMerchantCard(item, isGroupFeed, isSpotlight)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The version check runs before the repository lookup, so a post above version 5 gets type 19
     * whatever its post type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Posts newer than the supported version are shown as an "update app" card
        if (!ObjectHelper.isEmpty(item.postVersion)
            && 5 < item.postVersion
        ) {
            return 19
        }
        val postType = ActivityFeedRepository.getInstance().getPostType(
            item
        )
        // A null type from the repository falls to the superclass, which returns 0 by default, and
        // 0 creates the standard card.
        return postType ?: super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return postList.size
    }

    /**
     * Does no bounds check, so a position outside postList throws.
     */
    fun getItem(position: Int): Post {
        return postList[position]
    }

    /**
     * Each holder keeps its card as a typed, public field so the binds can call card methods
     * without a cast; the card is also the holder's itemView.
     */
    class PinStandardViewHolder(var postCardView: PinStandardBasePostCardView) :
        RecyclerView.ViewHolder(postCardView)

    class PinVideoViewHolder(var postCardView: PinVideoBasePostCardView) :
        RecyclerView.ViewHolder(postCardView)

    class PinFileViewHolder(var postCardView: PinFileBasePostCardView) :
        RecyclerView.ViewHolder(postCardView)

    class PinLinkViewHolder(var postCardView: PinLinkPostCardView) :
        RecyclerView.ViewHolder(postCardView)

    class PinPromotedPostViewHolder(var postCardView: PinPromotedPostCardView) :
        RecyclerView.ViewHolder(postCardView)

    /**
     * Holds the card built for view types 2 and 22.
     */
    class PinSponsoredViewHolder(var postCardView: PinSponsoredPostCardView) :
        RecyclerView.ViewHolder(postCardView)

    class PinSponsoredNewsViewHolder(var postCardView: PinNewsPostCardView) :
        RecyclerView.ViewHolder(postCardView)

    class PinSponsoredRecognitionViewHolder(var postCardView: PinRecognitionCardView) :
        RecyclerView.ViewHolder(postCardView)

    class PinSponsoredAnnouncementEventViewHolder(var postCardView: PinEventAnnouncementCardView) :
        RecyclerView.ViewHolder(postCardView)

    /**
     * Runs after the property initializers above, so postList already exists when it is filled
     * from the constructor argument.
     */
    init {
        val postList: List<Post> = mPostList ?: ArrayList()
        this.postList.clear()
        this.postList.addAll(postList)
    }
}
