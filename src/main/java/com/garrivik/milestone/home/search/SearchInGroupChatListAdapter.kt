/*
 * Shows search rows held in dataList plus an optional loader row tracked by showLoader, and
 * getItemCount and getItemViewType combine both. The fragment calls initDataList for a fresh
 * result, appendDataList for further pages, and addLoader or removeLoader around paging. A tap on
 * a join button flows out through OnJoinClick with the group id. The join or status answer comes
 * back through updateFeedGroup or updateJoinedGroupStatus, which find the row, change it and
 * notify so it rebinds.
 */
package com.garrivik.milestone.home.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment.Companion.SEARCH_IN_GROUP_UNJOINED
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment.Companion.TYPE_CHAT_GROUP
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment.Companion.TYPE_CHAT_INDIVIDUAL
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment.Companion.TYPE_GROUP
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment.Companion.TYPE_TITLE
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import com.belvelor.common.R
import com.belvelor.common.databinding.ItemSearchInGroupChatGroupBinding
import com.belvelor.common.databinding.ItemSearchInGroupChatIndividualBinding
import com.belvelor.common.databinding.ItemSearchInGroupChatTitleBinding
import com.belvelor.common.databinding.ItemSearchInJoinedChatgroupBinding
import com.google.android.material.imageview.ShapeableImageView

/**
 * Search results of SearchInGroupChatListFragment: section titles, feed or chat groups (with a
 * join button while the user is not a member), group chats and one-to-one chats. The loader is
 * a row after the data, so dataList and adapter positions stay the same.
 */
class SearchInGroupChatListAdapter(
    private val searchIn: String,
    private val appTheme: AppTheme,
    private val genericSpotTheme: GenericSpotThemeImpl,
    private val displayUtils: DisplayUtils,
    private val feedUtils: FeedUtils
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the id of the group whose join label was tapped; by then the row has already
     * switched to its progress indicator.
     */
    fun interface OnJoinClick {
        fun onJoinClick(groupId: String)
    }

    companion object {
        /**
         * View type of the loader row, returned for any position at or past dataList.size. It must
         * not equal any of the fragment's row types, or a data row would be built as a progress
         * card.
         */
        private const val TYPE_LOADER = 104
    }

    /**
     * With no listener set, a tap still swaps the label for the progress indicator, but no request
     * is sent.
     */
    private var onJoinClick: OnJoinClick? = null
    /**
     * When true, one extra row sits at position dataList.size.
     */
    private var showLoader = false
    /**
     * Exposed to callers; anything that changes it directly must also send the matching notify
     * call, or the RecyclerView's positions go stale.
     */
    val dataList: MutableList<SearchInGroupChatModel> = ArrayList()

    fun setOnJoinClick(onJoinClick: OnJoinClick?) {
        this.onJoinClick = onJoinClick
    }

    /**
     * Copies the rows into the adapter's own list, so later changes to the caller's list do not
     * reach it. The loader flag is cleared before the full refresh, so no loader row survives a
     * new search.
     */
    fun initDataList(list: List<SearchInGroupChatModel>) {
        dataList.clear()
        dataList.addAll(list)
        showLoader = false
        notifyDataSetChanged()
    }

    /**
     * Inserts after the existing rows. For example, 20 rows plus 5 new gives
     * notifyItemRangeInserted(20, 5); a loader that sat at 20 moves to 25, consistent with the
     * notify. An empty list inserts nothing.
     */
    fun appendDataList(list: List<SearchInGroupChatModel>) {
        val start = dataList.size
        dataList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun getDataAt(position: Int): SearchInGroupChatModel? = dataList.getOrNull(position)

    /**
     * Does nothing while a loader is already shown or the list is empty. With 20 rows the loader
     * goes in at position 20.
     */
    fun addLoader() {
        if (!showLoader && dataList.isNotEmpty()) {
            showLoader = true
            notifyItemInserted(dataList.size)
        }
    }

    /**
     * Uses the current dataList.size as the loader's position. Appending first moves the loader to
     * the new end, which is the same position, so either call order keeps the notify correct.
     */
    fun removeLoader() {
        if (showLoader) {
            showLoader = false
            notifyItemRemoved(dataList.size)
        }
    }

    /**
     * Puts the joined or requested group in the row at [position]; -1 (group not found by the
     * view model) looks the row up by group id.
     */
    fun updateFeedGroup(group: Groups, position: Int) {
        // The given position is trusted only if that row is still a group row. Otherwise, as with
        // -1, a title row or an out-of-range index, the row is found by group id.
        val index = if (dataList.getOrNull(position)?.type == TYPE_GROUP) position else indexOfGroup(group.id)
        // A group that is no longer in the list, for example after a new search, is ignored.
        if (index < 0) return
        // The row is replaced by a fresh group row holding the new Groups object.
        dataList[index] = SearchInGroupChatModel(TYPE_GROUP, group)
        notifyItemChanged(index)
    }

    /**
     * A group the user has joined leaves the unjoined results; in other modes its row shows the
     * new status.
     */
    fun updateJoinedGroupStatus(group: Groups) {
        val index = indexOfGroup(group.id)
        if (index < 0) return
        // Only in the unjoined search mode does a group whose status is now "joined" leave the
        // list. Any other status, or any other mode, keeps the row and rebinds it.
        if (ObjectHelper.isExactlySame(searchIn, SEARCH_IN_GROUP_UNJOINED) && ObjectHelper.isSame(group.status, "joined")) {
            dataList.removeAt(index)
            notifyItemRemoved(index)
        } else {
            // Here the existing row's group object has only its status changed; the row itself is
            // not replaced.
            dataList[index].group.status = group.status
            notifyItemChanged(index)
        }
    }

    /**
     * Matches group rows only and returns the first match, or -1 when there is none.
     */
    private fun indexOfGroup(groupId: String?): Int =
        dataList.indexOfFirst { it.type == TYPE_GROUP && ObjectHelper.isExactlySame(it.group?.id, groupId) }

    /**
     * For example, 20 rows with the loader shown gives 21 items.
     */
    override fun getItemCount(): Int = dataList.size + if (showLoader) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position >= dataList.size) TYPE_LOADER else dataList[position].type

    /**
     * Each row type has its own layout. The loader type, and any type not listed, gets a
     * ProgressCardView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = when (viewType) {
            TYPE_TITLE -> ItemSearchInGroupChatTitleBinding.inflate(inflater, parent, false).root
            TYPE_GROUP -> ItemSearchInGroupChatGroupBinding.inflate(inflater, parent, false).root
            TYPE_CHAT_GROUP -> ItemSearchInJoinedChatgroupBinding.inflate(inflater, parent, false).root
            TYPE_CHAT_INDIVIDUAL -> ItemSearchInGroupChatIndividualBinding.inflate(inflater, parent, false).root
            else -> ProgressCardView(parent.context, null)
        }
        // The holder stores nothing; onBindViewHolder binds the layout's views again from itemView
        // each time.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loader row has no data, so it returns here without binding.
        val model = getDataAt(position) ?: return
        val view = holder.itemView
        when (model.type) {
            TYPE_TITLE -> with(ItemSearchInGroupChatTitleBinding.bind(view)) {
                tvTitle.setText(model.title)
                ColoriseUtil.coloriseText(tvTitle, appTheme.darkTextColor)
            }
            TYPE_GROUP -> bindGroup(ItemSearchInGroupChatGroupBinding.bind(view), model.group)
            TYPE_CHAT_GROUP -> with(ItemSearchInJoinedChatgroupBinding.bind(view)) {
                // The row's own group is used first, falling back to the group attached to the
                // chat.
                val group = model.group ?: model.chat?.group
                tvTitle.text = group?.name
                tvDescription.text = model.chat?.text
                tvGroupExploreJoined.visibility = View.GONE
                groupBadge.visibility = View.GONE
                muteGrp.visibility = View.GONE
                tvTime.visibility = View.GONE
                loadIcon(ivGroupPhoto, group?.icon, R.drawable.ic_chatlist_placeholder)
                genericSpotTheme.searchChatGroupListItemTheme(view)
            }
            TYPE_CHAT_INDIVIDUAL -> with(ItemSearchInGroupChatIndividualBinding.bind(view)) {
                val user = model.chat?.newUser
                tvTitle.text = user?.name
                // The initial is the first character of the name in upper case. An empty name
                // gives an empty string, and a missing user leaves the text null.
                individualName1.text = user?.name?.take(1)?.uppercase()
                tvDescription.text = model.chat?.text
                groupBadge.visibility = View.GONE
                muteGrp.visibility = View.GONE
                tvTime.visibility = View.GONE
                loadIcon(ivGroupPhoto, user?.profileImage, R.drawable.ic_chatlist_placeholder)
                genericSpotTheme.searchChatGroupListItemTheme(view)
            }
        }
    }

    /**
     * Every status view is hidden first, because a recycled holder may still show the previous
     * group's button, spinner or status. The when below then shows only the one view that fits.
     */
    private fun bindGroup(binding: ItemSearchInGroupChatGroupBinding, group: Groups) = with(binding) {
        tvTitle.text = group.name
        tvDescription.text = feedUtils.getGroupRecentActivityText(root.context, group)
        groupBadge.visibility = View.GONE
        muteGrp.visibility = View.GONE
        tvTime.visibility = View.GONE
        loadIcon(ivGroupPhoto, group.icon, R.drawable.ic_group_placeholder_iv)
        flJoinGroup.visibility = View.GONE
        flJoinGroupLock.visibility = View.GONE
        tvGroupExploreJoined.visibility = View.GONE
        tvFeedStatusTxt.visibility = View.GONE
        // Checks run in order, so membership wins. For example, isMember true with status
        // "pending" shows Joined.
        when {
            group.isMember || ObjectHelper.isSame(group.status, "joined") -> {
                tvGroupExploreJoined.visibility = View.VISIBLE
                tvGroupExploreJoined.setText(R.string.txt_joined)
            }
            ObjectHelper.isSame(group.status, "pending") -> {
                tvFeedStatusTxt.visibility = View.VISIBLE
                tvFeedStatusTxt.setText(R.string.request_pending)
            }
            ObjectHelper.isSame(group.status, "rejected") -> {
                tvFeedStatusTxt.visibility = View.VISIBLE
                tvFeedStatusTxt.setText(R.string.request_declined)
            }
            else -> {
                // A gated group asks for approval, so its button shows the lock.
                val gated = ObjectHelper.isSame(group.security, "GATED")
                // The locked and open buttons are separate views; the one not chosen stays hidden
                // from the reset above.
                val button = if (gated) flJoinGroupLock else flJoinGroup
                val label = if (gated) tvGroupExploreJoinLock else tvGroupExploreJoin
                val progress = if (gated) pbGroupExploreJoinLock else pbGroupExploreJoin
                button.visibility = View.VISIBLE
                label.visibility = View.VISIBLE
                // The spinner is reset on every bind, so a rebind after updateFeedGroup or
                // updateJoinedGroupStatus replaces any in-progress state.
                progress.visibility = View.GONE
                // The listener captures this bind's group. INVISIBLE keeps the label's space so
                // the button keeps its size, and the spinner stays until a later notify rebinds
                // the row.
                label.setOnClickListener {
                    label.visibility = View.INVISIBLE
                    progress.visibility = View.VISIBLE
                    onJoinClick?.onJoinClick(group.id)
                }
            }
        }
        genericSpotTheme.searchGroupListItemTheme(root)
    }

    /**
     * A null or empty URL goes straight to the placeholder. Rounded corners are applied in both
     * cases.
     */
    private fun loadIcon(imageView: ShapeableImageView, url: String?, placeholder: Int) {
        if (ObjectHelper.isNotEmpty(url)) {
            GlideUtils.loadImage(url, placeholder, imageView)
        } else {
            imageView.setImageResource(placeholder)
        }
        displayUtils.addRoundedCorner(imageView, R.dimen.dimen_20)
    }
}
