/*
 * Binds a Groups value into an inflated group row and keeps it for the click handler, which passes
 * it under "group" in a Bundle when opening GroupPostListFragment. setMerchantCard does the full
 * bind. updateUI changes only the activity text and the badge, through the same showActivity
 * rules. A tap does nothing until setMerchantCard has stored a group.
 */
package com.garrivik.milestone.views

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.belvelor.common.R
import com.belvelor.common.databinding.GroupJoinBinding

/**
 * One joined group in the groups tab: icon, name, latest activity, unread badge and mute mark.
 * Tapping it opens the group's feed.
 */
class JoinCardView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = GroupJoinBinding.inflate(LayoutInflater.from(context), this, true)
    private var groups: Groups? = null

    init {
        setOnClickListener {
            val group = groups ?: return@setOnClickListener
            val bundle = Bundle().apply { putParcelable("group", group) }
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                context as? Activity, GroupPostListFragment::class.java, bundle, true, true
            )
        }
    }

    fun setMerchantCard(groups: Groups) {
        this.groups = groups
        binding.groupName.text = groups.name
        showActivity(groups.recentActivityText, groups.unreadCount)
        // The recent post's modification time comes first and the join time second; when both are
        // null the time text is empty.
        binding.tvTime.text = (groups.recentPost?.modifiedAt ?: groups.joinedAt)
            ?.let { DateTimeUtils.getInstance().getDateTimeGroupListing(it) }.orEmpty()
        // The mute mark shows only while notifications for the group are off.
        binding.muteGrp.visibility = if (groups.isNotify) GONE else VISIBLE
        Glide.with(this).load(groups.icon).placeholder(R.drawable.group_placeholder).into(binding.groupPhoto)
    }

    /**
     * A partial update with the "recentActivityText" and "unreadCount" the groups tab sends.
     */
    fun updateUI(data: Bundle) {
        // A missing "unreadCount" reads as 0 and hides the badge; a missing "recentActivityText"
        // falls back to the last bound group's description.
        showActivity(data.getString("recentActivityText"), data.getInt("unreadCount"))
    }

    private fun showActivity(recentActivityText: String?, unreadCount: Int) {
        binding.groupDescription.text = recentActivityText ?: groups?.description
        // The badge hides at zero or below. Its text is still set, so 3 unread shows "3".
        binding.groupBadge.visibility = if (unreadCount > 0) VISIBLE else GONE
        binding.groupBadge.text = unreadCount.toString()
    }
}
