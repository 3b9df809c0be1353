/*
 * Shows a list of users in a RecyclerView, each row with an avatar or initial, a name, an optional
 * email or phone line, a selection checkbox and an optional failure message. The owner fills the
 * list through initUsers, appendUsers or refreshList and receives checkbox changes and avatar
 * clicks through OnUsersActionsListener. When the selection state changes elsewhere,
 * onUserSelectionChange sends a "CHECK_CHANGED" payload so only the checkbox is rebound, not the
 * whole row. The type field set to ADD_USERS makes rows for existing members unselectable.
 */
package com.garrivik.milestone.home.groups.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.extension.upperCaseFirstLetter
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * @comment Adapter that lists users, with optional selection, e.g. for adding them to a group.
 */
class AddUsersAdapter(
    var type: String? = null,
    val context: Context,
    val appTheme: AppTheme,
    val genericSpotThemeImpl: GenericSpotThemeImpl,
   val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
   val displayUtil: DisplayUtils
) : RecyclerView.Adapter<AddUsersAdapter.AddUsersVH>() {
    /**
     * Backing list read by every bind and by the checkbox listener, so it must stay in step with
     * the notify calls made after each change.
     */
    var users = ArrayList<SpotUser>()
    var usersActionsListener: OnUsersActionsListener? = null
    /**
     * Gates both the row checkboxes and the avatar clicks that open a profile.
     */
    var enableSelection = true

    companion object {
        /**
         * Value of type that turns on member-aware checkbox handling in setData.
         */
        const val ADD_USERS = "ADD_USERS"
    }

    /**
     * Copies into the existing list instance, unlike refreshList, which adopts the caller's list
     * as the backing list.
     */
    fun initUsers(users: ArrayList<SpotUser>) {
        this.users.clear()
        this.users.addAll(users)
        notifyDataSetChanged()
    }

    fun appendUsers(users: ArrayList<SpotUser>) {
        // Size is taken before addAll so the inserted range starts at the old end: with 10 rows
        // and 5 appended, rows 10 to 14 are reported.
        val size = ObjectHelper.getSize(this.users)
        this.users.addAll(users)
        notifyItemRangeInserted(size, ObjectHelper.getSize(users))
    }

    fun hasUsers(): Boolean {
        return !ObjectHelper.isEmpty(users)
    }

    /**
     * Returns null for an empty list or a position at or past the end.
     */
    fun selectedUser(position: Int): SpotUser? {
        return if (!ObjectHelper.isEmpty(users) && users.size > position) {
            users[position]
        } else {
            null
        }
    }

    fun removeUser(user: SpotUser) {
        Logger.d("removing: " + user.name)
        // indexOf finds the first element equal to user; if none is found it gives -1 and nothing
        // is removed or notified.
        val position = users.indexOf(user)
        Logger.d("position in list: $position")
        if (position > -1) {
            users.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun onUserSelectionChange(spotUser: SpotUser) {
        val position = users.indexOf(spotUser)
        if (position > -1) {
            // The payload makes RecyclerView call the three-argument onBindViewHolder, which
            // refreshes only the checkbox.
            notifyItemChanged(position, "CHECK_CHANGED")
        }
    }

    /**
     * Later changes the caller makes to this list are seen by the adapter, with no notification.
     */
    fun refreshList(users: ArrayList<SpotUser>) {
        this.users = users
        notifyDataSetChanged()
    }

    /**
     * Resets the flag on every user, then rebinds all rows so every checkbox clears.
     */
    fun clearAllSelection() {
        for (u in users) {
            u.isSelected = false
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AddUsersVH {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_add_user, viewGroup, false)
        return AddUsersVH(view)
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(users)
    }

    override fun onBindViewHolder(holder: AddUsersVH, position: Int) {
        holder.setData(users[position])
    }

    override fun onBindViewHolder(holder: AddUsersVH, position: Int, payloads: MutableList<Any>) {
        // With no payload, the default implementation runs the full bind through the two-argument
        // overload.
        if (ObjectHelper.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (payLoad in payloads) {
                // Payloads other than "CHECK_CHANGED" are ignored, so the row keeps its current
                // views.
                if ("CHECK_CHANGED" == payLoad) {
                    holder.setCheckboxSelection(users[position].isSelected)
                }
            }
        }
    }

    interface OnUsersActionsListener {
        fun onUserSelected(isSelected: Boolean, selectedUser: SpotUser)
        fun openUserProfile(user: SpotUser?)
    }

    fun loadProfilePic(circularImageView: ShapeableImageView, url: String?) {
        // Removes any tint left by the initial-letter branch of setData on a recycled view before
        // the photo loads.
        circularImageView.clearColorFilter()
        GlideUtils.loadImage(url, circularImageView)
    }

    fun handleImageClick(user: SpotUser?) {
        // Profile clicks are ignored when selection is off or no listener is set.
        if (enableSelection && usersActionsListener != null) {
            usersActionsListener!!.openUserProfile(user)
        }
    }

    /**
     * Inner class so it can read the adapter's users, type, theme and listener.
     */
    inner class AddUsersVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivUserImage: ShapeableImageView =
            view.findViewById(R.id.iv_user_image)
        private val tvUserInitial: SCTextView = view.findViewById(R.id.tv_user_initial)
        private val tvUsername: SCTextView = view.findViewById(R.id.tv_user_name)
        private val tvEmail: SCTextView = view.findViewById(R.id.tv_email)
        private val cbSelection: CheckBox = view.findViewById(R.id.cb_selection)
        private val inviteStatus: SCTextView = view.findViewById(R.id.invite_status)
        private val inviteStatusImage: ImageView =
            view.findViewById(R.id.invite_status_image_view)

        /**
         * The email line starts hidden until setData decides what it shows; the theme is applied
         * once per holder, not on every bind.
         */
        init {
            tvEmail.visibility = View.GONE
            genericSpotThemeImpl.addUserTheme(itemView)
        }

        /**
         * Requires the root of item_add_user to be a ConstraintLayout; otherwise the cast throws.
         */
        @ExcludeGenerated
        fun cloneConstraintSet(): ConstraintSet {
            val set = ConstraintSet()
            set.clone(itemView as ConstraintLayout)
            return set
        }

        @ExcludeGenerated
        fun applyConstraintSet(constraintSet: ConstraintSet) {
            constraintSet.applyTo(itemView as ConstraintLayout)
        }

        fun setData(user: SpotUser) {
            tvUsername.text = user.name
            // The listener is removed first so setting isChecked on a recycled row does not report
            // a selection for this user.
            cbSelection.setOnCheckedChangeListener(null)
            cbSelection.isChecked = user.isSelected //always show selected status
            if (!ObjectHelper.isEmpty(user.profileImage)) {
                loadProfilePic(ivUserImage, user.profileImage)
                tvUserInitial.visibility = View.GONE
            } else {
                // Without a photo, the image view stays visible as a tinted background behind the
                // initial letter.
                tvUserInitial.visibility = View.VISIBLE
                ivUserImage.visibility = View.VISIBLE
                val initial: String = user.name.upperCaseFirstLetter()
                // Keeps only the first character of the upperCaseFirstLetter result; an empty name
                // leaves the text empty.
                tvUserInitial.text = initial.take(1)
                ivUserImage.setColorFilter(appTheme.secondaryColor, PorterDuff.Mode.SRC_ATOP)
            }
            displayUtil.addRoundedCorner(ivUserImage, R.dimen.dimen_24)
            // The email wins over the mobile number; each is shown only if present and allowed by
            // the cache flag. Otherwise the text is cleared so a recycled row shows no stale
            // value.
            if (!ObjectHelper.isEmpty(user.email) && spotHomeUtilsMemoryCache.shouldDisplayEmail()) {
                tvEmail.text = user.email
                tvEmail.visibility = View.VISIBLE
            } else if (!ObjectHelper.isEmpty(user.mobileNumber) && spotHomeUtilsMemoryCache.shouldDisplayMobileNumber()) {
                tvEmail.text = user.mobileNumber
                tvEmail.visibility = View.VISIBLE
            } else {
                tvEmail.text = ""
                tvEmail.visibility = View.GONE
            }
            ivUserImage.setOnClickListener {
                handleImageClick(user)
            }

            tvUserInitial.setOnClickListener {
                handleImageClick(user)
            }

            // Local value shadows the adapter field. With type ADD_USERS and a user who is already
            // a member, it is false even when the field is true.
            val enableSelection = if (type == ADD_USERS) {
                 this@AddUsersAdapter.enableSelection && !user.isCurrentMember//This means disable check box for members already part of the group
            } else {
                this@AddUsersAdapter.enableSelection
            }
            //If selection is enabled, show the checkbox and listen for changes
            if (enableSelection) {
                cbSelection.visibility = View.VISIBLE
                setSelectionListener()
            } else {
                // When adding users, existing members keep the checkbox space but it is hidden;
                // otherwise the checkbox is removed from the layout
                cbSelection.visibility =
                    if (type == ADD_USERS && user.isCurrentMember) View.INVISIBLE else View.GONE
                cbSelection.setOnCheckedChangeListener(null)
            }

            // Cloned from the current layout on each bind, so both branches must set every
            // constraint, colour and visibility they touch to undo a recycled row's state.
            val constraintSet = cloneConstraintSet()
            // Show the failure reason if one is present
            if (user.failedReason != null && !ObjectHelper.isEmpty(user.failedReason!!.message)) {
                // Drops the link from tv_email's bottom to the image so the row can make room for
                // the failure text.
                constraintSet.clear(R.id.tv_email, ConstraintSet.BOTTOM)
                ColoriseUtil.coloriseText(tvUsername, appTheme.lightGreyTertiaryTextColor)
                ColoriseUtil.coloriseText(tvEmail, appTheme.lightGreyTertiaryTextColor)
                inviteStatusImage.visibility = View.VISIBLE
                inviteStatus.visibility = View.VISIBLE
                inviteStatus.text = user.failedReason!!.message
                applyConstraintSet(constraintSet)
            } else {
                // Restores tv_email's bottom to the image's bottom, as it was before a failure row
                // was recycled here.
                constraintSet.connect(
                    R.id.tv_email,
                    ConstraintSet.BOTTOM,
                    R.id.iv_user_image,
                    ConstraintSet.BOTTOM
                )
                ColoriseUtil.coloriseText(tvUsername, appTheme.darkTextColor)
                ColoriseUtil.coloriseText(tvEmail, appTheme.greyTextColor)
                inviteStatusImage.visibility = View.GONE
                inviteStatus.visibility = View.GONE
                inviteStatus.text = ""
                applyConstraintSet(constraintSet)
            }
        }

        @ExcludeGenerated
        fun setCheckboxSelection(checked: Boolean) {
            // Detaches the listener while updating so the programmatic change is not reported back
            // as a user selection.
            cbSelection.setOnCheckedChangeListener(null)
            cbSelection.isChecked = checked
            setSelectionListener()
        }

        private fun setSelectionListener() {
            cbSelection.setOnCheckedChangeListener { _, isChecked ->
                if (usersActionsListener != null && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    usersActionsListener!!.onUserSelected(isChecked, users[bindingAdapterPosition])
                }
            }
        }
    }
}
