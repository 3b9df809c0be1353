/*
 * Shows a list of SpotUser entries as UserCardView rows and gives each row a three-dot popup menu
 * with call, email and block actions. The rows come from memberList. Each method that replaces,
 * appends, clears or removes entries also sends the matching RecyclerView notification. The
 * permission flags control the three-dot icon and the block item. Cached display settings and the
 * spot owner id decide which other items appear. The chosen action is passed to the
 * OnItemClickListener.
 */
package com.garrivik.milestone.user.directory

import android.content.Context
import android.view.MenuInflater
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.UserCardView
import com.belvelor.common.R

class UserDirectoryAdapter(private val onItemClickListener: OnItemClickListener?,
                           private val fromWhere: String?,
                           spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
                           private val context: Context) : RecyclerView.Adapter<UserDirectoryAdapter.UserViewHolder>() {

    val memberList: MutableList<SpotUser> = mutableListOf()
    /**
     * Each permission setter calls notifyDataSetChanged so rows already on screen rebind with the
     * new value.
     */
    var hasBlockPermission: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var hasRoleChangePermission: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var hasDeletePermission: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Both display settings are read once, when the adapter is built, so later changes in the
     * cache do not reach this adapter.
     */
    private val displayMobileNumber = spotHomeUtilsMemoryCache.shouldDisplayMobileNumber()
    private val displayEmail = spotHomeUtilsMemoryCache.shouldDisplayEmail()

    /**
     * Also read once; used to keep the block item off the spot owner's row.
     */
    private val spotOwnerId = spotHomeUtilsMemoryCache.currentSpotInfo?.owner ?: ""

    /**
     * A null list is ignored and the current rows stay. A non-null list replaces everything and
     * refreshes the whole view.
     */
    fun setMemberList(memberList: List<SpotUser>?) {
        if (memberList != null) {
            this.memberList.clear()
            this.memberList.addAll(memberList)
            notifyDataSetChanged()
        }
    }

    /**
     * The insert range starts at the old size: with 10 rows and 5 new users, rows 10 to 14 are
     * announced.
     */
    fun addMemberList(memberList: List<SpotUser>) {
        if (ObjectHelper.isNotEmpty(memberList)) {
            val currentSize: Int = ObjectHelper.getSize(this.memberList)
            this.memberList.addAll(memberList)
            notifyItemRangeInserted(currentSize, ObjectHelper.getSize(memberList))
        }
    }

    fun clearData() {
        // The size is taken before clear(), because afterwards it would be 0 and no removal would
        // be announced.
        val size = ObjectHelper.getSize(memberList)
        memberList.clear()
        notifyItemRangeRemoved(0, size)
    }

    fun removeMemberFromList(user: SpotUser?) {
        // indexOf compares with equals, and remove(user) drops the first equal entry, which sits
        // at that same index. A user not in the list is only logged.
        val index = memberList.indexOf(user)
        if (index > -1) {
            memberList.remove(user)
            notifyItemRemoved(index)
            SCLogsManager.getSCLogger().logDebug("removeMemberFromList(SpotUser user) is being called ")
        } else {
            SCLogsManager.getSCLogger().logDebug("index is -1")
        }
    }

    /**
     * Only the row is rebound; the list entry is not replaced, so the card shows whatever that
     * entry holds now.
     */
    fun updateAdminText(user: SpotUser?) {
        val index = memberList.indexOf(user)
        if (index > -1) {
            notifyItemChanged(index)
            SCLogsManager.getSCLogger().logDebug("updateAdminText(SpotUser user) is being called ")
        } else {
            SCLogsManager.getSCLogger().logDebug("index is -1")
        }
    }

    /**
     * Returns null for a position at or past the end of the list.
     */
    fun getUserAtPosition(position: Int): SpotUser? {
        return if (memberList.size > position) memberList[position] else null
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = memberList[position]
        user?.let { it ->
            holder.userCardView.setViewCard(it, fromWhere)
            holder.userCardView.setIvThreeDotVisibility(hasRoleChangePermission, hasBlockPermission,
                    hasDeletePermission)
            holder.userCardView.ivThreeDot.setOnClickListener { view ->
                val popup = PopupMenu(context, view)
                val inflater: MenuInflater = popup.menuInflater
                inflater.inflate(R.menu.menu_user_info_directory, popup.menu)
                val menu = popup.menu
                MenuCompat.setGroupDividerEnabled(menu, true)
                // All three items are hidden first; each is then shown only if its condition
                // holds.
                menu.findItem(R.id.item_call_user).isVisible = false
                menu.findItem(R.id.item_email_user).isVisible = false
                menu.findItem(R.id.item_block_user).isVisible = false
                if (!ObjectHelper.isEmpty(user.mobileNumber) && displayMobileNumber) {
                    menu.findItem(R.id.item_call_user).isVisible = true
                }

                if (!ObjectHelper.isEmpty(user.email) && displayEmail) {
                    menu.findItem(R.id.item_email_user).isVisible = true
                }

                // Blocking is offered only with block permission and only for users whose id
                // differs from the spot owner's.
                if (hasBlockPermission && !ObjectHelper.isSame(user.id, spotOwnerId)) {
                    menu.findItem(R.id.item_block_user).isVisible = true
                }

                // Returns true for the three handled items and false for any other, so other items
                // are left to default handling.
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.item_call_user -> {
                            onItemClickListener?.onCallClick(user)
                            true
                        }
                        R.id.item_email_user -> {
                            onItemClickListener?.onEmailClick(user)
                            true
                        }
                        R.id.item_block_user -> {
                            onItemClickListener?.onBlockClick(user)
                            true
                        }
                        else -> false
                    }
                }
                popup.show()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        // Each read of userCardView creates a new UserCardView, so every holder gets its own view.
        val view = userCardView
        return UserViewHolder(view)
    }

    val userCardView: UserCardView
        get() = UserCardView(context, null)

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(memberList)
    }

    class UserViewHolder(var userCardView: UserCardView) : RecyclerView.ViewHolder(userCardView)

    interface OnMatchFound {
        fun updateMatchFound(matchFound: Boolean)
    }

    interface OnItemClickListener {
        fun onCallClick(user: SpotUser)
        fun onEmailClick(user: SpotUser)
        fun onBlockClick(user: SpotUser)
    }
}
