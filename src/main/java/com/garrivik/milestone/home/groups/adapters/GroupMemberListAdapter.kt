/*
 * Backs a RecyclerView list of group members and pairs each SpotUser with an optional
 * GroupMemberResponse, looked up by user id in a permissions map. Callers replace, append, remove
 * or re-flag rows through the public methods. Each of these changes memberList or the map and then
 * makes the matching notify call, so the bound rows redraw. onBindViewHolder fills in the name,
 * email, avatar or initial letter, admin label and online icon, and stores the row's permission
 * entry on the holder. Taps post a SelectedUserEvent on the bus, and long-press context menus
 * offer remove and admin actions only when the viewer is an admin.
 */
package com.garrivik.milestone.home.groups.adapters

import android.view.ContextMenu
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.SelectedUserEvent
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GroupMemberResponse
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * The constructor copies the given members into the adapter's own ArrayList, so later add or
 * remove calls on the caller's list do not reach the adapter. The permissions map is kept by
 * reference and may be null.
 */
class GroupMemberListAdapter(
    memberList: List<SpotUser>, groupMemberPermissions: HashMap<String, GroupMemberResponse>?, isAdmin: Boolean,
    val appTheme: AppTheme, val displayUtil: DisplayUtils
) :
    RecyclerView.Adapter<GroupMemberListAdapter.VHItem>() {
    val memberList: MutableList<SpotUser> = ArrayList()
    /**
     * Keyed by user id. When it is null or empty, no row gets a permission entry, so no admin
     * label shows and no context menu items are added.
     */
    var mGroupMemberPermissions: HashMap<String, GroupMemberResponse>? = null
    /**
     * Fixed at construction. It only decides whether long-press context menus get any items.
     */
    private val mIsAdmin: Boolean

    init {
        this.memberList.clear()
        this.memberList.addAll(memberList)
        mGroupMemberPermissions = groupMemberPermissions
        mIsAdmin = isAdmin
    }

    /**
     * Replaces both the list and the map reference, then redraws every row because positions may
     * all have shifted.
     */
    fun setMemberList(memberList: List<SpotUser>, groupMemberPermissions: HashMap<String, GroupMemberResponse>) {
        this.memberList.clear()
        this.memberList.addAll(memberList)
        mGroupMemberPermissions = groupMemberPermissions
        notifyDataSetChanged()
    }

    /**
     * The start index is the old size. With 3 rows already present and 2 added, the adapter
     * reports an insertion at positions 3 and 4. New permission entries overwrite existing keys
     * and are not kept when the adapter's map is null.
     */
    fun addMembers(memberList: List<SpotUser>, groupMemberPermissions: HashMap<String, GroupMemberResponse>) {
        val start: Int = ObjectHelper.getSize(this.memberList)
        this.memberList.addAll(memberList)
        for (entry: Map.Entry<String, GroupMemberResponse> in groupMemberPermissions.entries) {
            val key: String = entry.key
            val item: GroupMemberResponse = entry.value
            mGroupMemberPermissions?.set(key, item)
        }
        notifyItemRangeInserted(start, ObjectHelper.getSize(memberList))
    }

    /**
     * A linear search finds the first row whose id matches. An unknown id changes nothing and
     * sends no notification.
     */
    fun removeUser(userId: String) {
        var index = -1

        for (i in memberList.indices) {
            if (ObjectHelper.isExactlySame(memberList[i].id, userId)) {
                index = i
                break
            }
        }

        if (index > -1) {
            memberList.removeAt(index)
            mGroupMemberPermissions?.remove(userId)
            notifyItemRemoved(index)
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHItem {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val memberView: View = inflater.inflate(R.layout.group_member_view, parent, false)
        return VHItem(memberView)
    }

    override fun onBindViewHolder(holder: VHItem, position: Int) {
        val user: SpotUser = memberList[position]
        val size: Int = itemCount
        if (position < size) {
            holder.name.text = user.name

            // The email shows only when it is non-empty and the shared memory-cache setting allows
            // emails.
            if (!ObjectHelper.isEmpty(user.email) && shouldDisplayEmail()) {
                holder.email.visibility = View.VISIBLE
                holder.email.text = user.email
            } else {
                holder.email.visibility = View.GONE
                holder.email.visibility = View.GONE
            }

            if (!ObjectHelper.isEmpty(user.name) && ObjectHelper.isEmpty(user.email)) {
                holder.name.gravity = Gravity.CENTER_VERTICAL
            }

            // With an image URL, loadProfilePic clears the tint and hides the initial. Without
            // one, the first letter of the name is drawn over an avatar tinted with the theme's
            // secondary color.
            if (!ObjectHelper.isEmpty(user.profileImage)) {
                loadProfilePic(user, holder.circleImageView, holder.initialName)
            } else {
                holder.initialName.visibility = View.VISIBLE
                if (ObjectHelper.isNotEmpty(user.name)) {
                    holder.initialName.text = user.name.firstLetterOnly()
                } else {
                    holder.initialName.text = ""
                }

                holder.circleImageView.visibility = View.VISIBLE
                ColoriseUtil.coloriseText(holder.initialName, appTheme.primaryDarkColor)
                holder.circleImageView.setColorFilter(appTheme.secondaryColor)
            }

            displayUtil.addRoundedCorner(holder.circleImageView, R.dimen.dimen_24)

            // Holders are recycled, so the permission entry and admin label are cleared first.
            // Otherwise a row without an entry could keep the previous row's context menu data.
            holder.groupMemberResponse = null
            holder.adminTxtView.visibility = View.GONE
            // A user missing from the map keeps the label hidden and the holder entry null, which
            // later suppresses the context menu.
            if (mGroupMemberPermissions != null && (mGroupMemberPermissions?.size ?: 0) > 0) {
                val groupMemberResponse = mGroupMemberPermissions!![user.id]
                if (groupMemberResponse != null) {
                    // UI for admin
                    if (groupMemberResponse.isGroupAdmin) {
                        holder.adminTxtView.visibility = View.VISIBLE
                    } else {
                        holder.adminTxtView.visibility = View.GONE
                    }
                    holder.groupMemberResponse = groupMemberResponse
                    holder.adminActionLayout.visibility = View.VISIBLE
                }

                ColoriseUtil.coloriseText(holder.adminTxtView, appTheme.primaryColor)
            }

            // Both fields must be non-empty. web "ONLINE" gives the desktop icon whatever the
            // status is. web "OFFLINE" with status "ONLINE" gives the mobile icon. Any other pair
            // hides the icon.
            if (!ObjectHelper.isEmpty(user.web) && !ObjectHelper.isEmpty(user.status)) {
                holder.status.visibility = View.VISIBLE

                if (
                    (ObjectHelper.isExactlySame(user.web, "ONLINE")) ||
                    ((ObjectHelper.isExactlySame(user.status, "ONLINE")) && (ObjectHelper.isExactlySame(user.web, "ONLINE")))
                ) {
                    holder.status.setImageResource(R.drawable.ic_desktop)
                } else if ((ObjectHelper.isExactlySame(user.status, "ONLINE"))) {
                    holder.status.setImageResource(R.drawable.ic_mobile)
                } else {
                    holder.status.visibility = View.GONE
                }
            } else {
                holder.status.visibility = View.GONE
            }

            setUiThemeColor(holder)
        }
    }

    /**
     * Read from the cache singleton on every bind, so a changed setting shows up on the next
     * rebind.
     */
    fun shouldDisplayEmail(): Boolean {
        return SpotHomeUtilsMemoryCache.getInstance().shouldDisplayEmail()
    }

    private fun loadProfilePic(user: SpotUser?, userPhoto: ImageView, initialNameTxtView: SCTextView) {
        if (user != null) {
            userPhoto.clearColorFilter()
            GlideUtils.loadImage(user.profileImage, userPhoto)
            initialNameTxtView.visibility = View.GONE
        }
    }

    /**
     * bindingAdapterPosition is NO_POSITION while a row is being removed or rebound. Returning
     * early avoids indexing memberList with -1.
     */
    private fun onItemHolderClick(itemHolder: VHItem) {
        val position = itemHolder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        BusProvider.getInstance().post(SelectedUserEvent(memberList[position]))
    }

    override fun getItemCount(): Int {
        return if (ObjectHelper.isNotEmpty(memberList)) memberList.size else 0
    }

    /**
     * Returns null when the list is empty or the position is at or past its end.
     */
    fun getUserAtPosition(position: Int): SpotUser? {
        if (ObjectHelper.isEmpty(memberList)) {
            return null
        }

        return if (memberList.size > position) {
            memberList[position]
        } else {
            null
        }
    }

    /**
     * Changes the stored GroupMemberResponse in place and then rebinds only that row, where
     * onBindViewHolder reads isGroupAdmin again to show or hide the label. The id match uses
     * isSame, while removeUser uses isExactlySame.
     */
    fun updateGroupAdminText(userId: String, isGroupAdmin: Boolean) {
        var index = -1
        for (i in memberList.indices) {
            val user = memberList[i]
            if (ObjectHelper.isSame(userId, user.id)) {
                if (mGroupMemberPermissions!!.containsKey(userId)) {
                    if (mGroupMemberPermissions!![userId] != null) {
                        val groupMemberResponse: GroupMemberResponse = mGroupMemberPermissions!![userId]!!
                        groupMemberResponse.isGroupAdmin = isGroupAdmin
                    }
                }
                index = i
                break
            }
        }

        if (index > -1) {
            notifyItemChanged(index)
            SCLogsManager.getSCLogger().logDebug("updateGroupAdminText(String userId) is being called ")
        } else {
            SCLogsManager.getSCLogger().logDebug("index is -1")
        }
    }

    private fun setUiThemeColor(item: VHItem) {
        ColoriseUtil.coloriseText(item.name, appTheme.darkTextColor)
    }

    /**
     * The avatar and the whole row share one click listener, so either posts the same
     * SelectedUserEvent. The context menu is registered on the card view.
     */
    inner class VHItem(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        View.OnCreateContextMenuListener {
        var name: SCTextView
        var email: SCTextView
        var initialName: SCTextView
        var circleImageView: ShapeableImageView
        var adminActionLayout: RelativeLayout
        var adminTxtView: SCTextView
        var status: ImageView
        var groupMemberResponse: GroupMemberResponse? = null
        private var cardView: CardView

        init {
            name = itemView.findViewById(R.id.user_name)
            email = itemView.findViewById(R.id.user_email_or_mobile)
            initialName = itemView.findViewById(R.id.individual_name)
            circleImageView = itemView.findViewById(R.id.user_photo)
            adminActionLayout = itemView.findViewById(R.id.admin_action_layout)
            adminTxtView = itemView.findViewById(R.id.admin_text)
            status = itemView.findViewById(R.id.online_status)
            cardView = itemView.findViewById(R.id.cv)
            cardView.setOnCreateContextMenuListener(this)
            circleImageView.setOnClickListener(this)
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            onItemHolderClick(this@VHItem)
        }

        /**
         * Builds menu items from the entry stored during the last bind. The menu group id is the
         * row's adapter position, so the menu handler can map a chosen item back to a member.
         */
        override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
            if (!mIsAdmin) {
                return
            }

            if (groupMemberResponse == null) {
                return
            }

            // Users cannot remove themselves. The current user id from UserRepository is compared
            // with the entry's user.
            if (!ObjectHelper.isSame(groupMemberResponse!!._user.id, UserRepository.instance.currentUserId)) {
                menu?.add(bindingAdapterPosition, ITEM_ID_DELETE, 0, R.string.remove)
            }

            // An admin entry offers "remove admin" unless revoking is disabled or the entry is the
            // current user. A non-admin entry always offers "make admin".
            if (groupMemberResponse!!.isGroupAdmin) {
                if (!groupMemberResponse!!.isRevokeAdminDisabled) {
                    if (!ObjectHelper.isSame(groupMemberResponse!!._user.id, UserRepository.instance.currentUserId)) {
                        menu?.add(bindingAdapterPosition, ITEM_ID_ADMIN_REMOVE, 1, R.string.remove_admin)
                    }
                }
            } else {
                menu?.add(bindingAdapterPosition, ITEM_ID_ADMIN_MAKE, 1, R.string.make_admin)
            }
        }
    }

    /**
     * These values are passed as the menu item ids, so the context menu handler can tell remove,
     * revoke admin and make admin apart.
     */
    companion object {
        const val ITEM_ID_DELETE: Int = 0
        const val ITEM_ID_ADMIN_REMOVE: Int = 1
        const val ITEM_ID_ADMIN_MAKE: Int = 2
    }
}
