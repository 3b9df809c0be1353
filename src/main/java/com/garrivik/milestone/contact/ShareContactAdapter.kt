/*
 * Shows a checkable list of contacts in a RecyclerView and lets a text query narrow it. Two lists
 * are kept: users holds every contact loaded by initUserList, and filteredUserList holds the
 * contacts actually shown, which every adapter position refers to. ContactFilter rebuilds
 * filteredUserList from users. Checkbox changes go out through usersActionsListener. A caller that
 * changes a contact's selection elsewhere calls onUserSelectionChange, which rebinds only that
 * row's checkbox through a payload.
 */
package com.garrivik.milestone.contact

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.extension.containsIgnoreCase
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class ShareContactAdapter(val appTheme: AppTheme, val genericSpotThemeImpl: GenericSpotThemeImpl, val displayUtils: DisplayUtils) : RecyclerView.Adapter<ShareContactAdapter.ShareContactVH>(), Filterable {

    var usersActionsListener: OnUsersActionsListener? = null
    var users: ArrayList<ContactModel> = ArrayList()
    /**
     * All positions, bindings and listener callbacks index this list, not users. publishResults
     * replaces its contents wholesale.
     */
    var filteredUserList: ArrayList<ContactModel> = ArrayList()
    /**
     * Read only inside setData, so a change shows up only on rows bound after it.
     */
    var enableSelection = true
    private val contactFilter = ContactFilter()

    /**
     * Copies the entries into both lists rather than keeping the caller's list. It also drops any
     * active filter result, so the full set is shown until the filter runs again.
     */
    fun initUserList(userList: ArrayList<ContactModel>) {
        users.clear()
        users.addAll(userList)
        filteredUserList.clear()
        filteredUserList.addAll(userList)
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return contactFilter
    }

    /**
     * Returns null when the filtered list is empty or the position is past its end.
     */
    fun selectedUser(position: Int): ContactModel? {
        return if (!ObjectHelper.isEmpty(filteredUserList) && filteredUserList.size > position)
            filteredUserList[position]
        else
            null
    }

    /**
     * Looks the contact up by ContactModel equality in the filtered list. If the contact is
     * currently filtered out, the index is -1 and no row is refreshed.
     */
    fun onUserSelectionChange(newUser: ContactModel) {
        val userIndex = filteredUserList.indexOf(newUser)
        if (userIndex > -1)
            notifyItemChanged(userIndex, PAYLOAD_CHECK_CHANGED)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ShareContactAdapter.ShareContactVH {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_add_user, viewGroup, false)
        return ShareContactVH(view)
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(filteredUserList)
    }

    override fun onBindViewHolder(holderForecast: ShareContactVH, position: Int) {
        val selectableUser = filteredUserList.get(position)
        selectableUser.run {
            holderForecast.setData(this)
        }
    }

    /**
     * With no payloads, the super call falls back to the full bind above. With CHECK_CHANGED, only
     * the checkbox is updated, and the image and text are left as they are. Any other payload is
     * ignored.
     */
    override fun onBindViewHolder(holderForecast: ShareContactVH, position: Int, payloads: MutableList<Any>) {
        if (ObjectHelper.isEmpty(payloads))
            super.onBindViewHolder(holderForecast, position, payloads)
        else {
            payloads.forEach { payload ->
                when (payload) {
                    PAYLOAD_CHECK_CHANGED -> {
                        holderForecast.setCheckboxSelection(filteredUserList[position].isSelected)
                    }
                }
            }
        }
    }

    inner class ShareContactVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivUserImage: ShapeableImageView = itemView.findViewById(R.id.iv_user_image)
        private val tvUserInitial: SCTextView = itemView.findViewById(R.id.tv_user_initial)
        private val tvUsername: SCTextView = itemView.findViewById(R.id.tv_user_name)
        private val tvUserInfo: SCTextView = itemView.findViewById(R.id.tv_email)
        private val cbSelection: CheckBox = itemView.findViewById(R.id.cb_selection)
        private val ivInviteStatus: ImageView = itemView.findViewById(R.id.invite_status_image_view)
        private val tvInviteStatus: SCTextView = itemView.findViewById(R.id.invite_status)

        /**
         * Hides the info and invite views once per holder. The invite views are not made visible
         * anywhere in this adapter.
         */
        init {
            tvUserInfo.visibility = View.GONE
            ivInviteStatus.visibility = View.GONE
            tvInviteStatus.visibility = View.GONE
            genericSpotThemeImpl.shareContactTheme(itemView)
        }

        fun setData(user: ContactModel) {
            tvUsername.text = user.name
            // The listener is detached before isChecked is set. Otherwise a recycled holder's
            // previous listener would report the new row's state as a user action.
            cbSelection.setOnCheckedChangeListener(null)
            cbSelection.isChecked = user.isSelected

            // Holders are recycled, so each branch resets what the other one sets. loadProfilePic
            // clears the tint, while the initial branch applies the secondary-colour tint and
            // shows the first letter.
            if (!ObjectHelper.isEmpty(user.imageUri)) {
                loadProfilePic(ivUserImage, user.imageUri)
                tvUserInitial.visibility = View.GONE
            } else {
                tvUserInitial.visibility = View.VISIBLE
                ivUserImage.visibility = View.VISIBLE
                tvUserInitial.text = user.name.firstLetterOnly()
                ivUserImage.setColorFilter(appTheme.secondaryColor, PorterDuff.Mode.SRC_ATOP)
            }

            // Apply rounded corner to image/avatar
            displayUtils.addRoundedCorner(ivUserImage, R.dimen.dimen_25)

            // Set the email & mobile number; the mobile number wins when both are present
            if (!ObjectHelper.isEmpty(user.email) || !ObjectHelper.isEmpty(user.mobile)) {
                // Example: email set and mobile empty shows the email, while both set shows the
                // mobile.
                if (!ObjectHelper.isEmpty(user.email) && ObjectHelper.isEmpty(user.mobile)) {
                    tvUserInfo.text = user.email
                    tvUserInfo.visibility = View.VISIBLE
                } else if (!ObjectHelper.isEmpty(user.mobile)) {
                    tvUserInfo.text = user.mobile
                    tvUserInfo.visibility = View.VISIBLE
                } else {
                    tvUserInfo.text = ""
                    tvUserInfo.visibility = View.GONE
                }
            } else {
                tvUserInfo.text = ""
                tvUserInfo.visibility = View.GONE
            }

            // Set checkbox selection
            if (enableSelection) {
                cbSelection.visibility = View.VISIBLE
                setSelectionListener()
            } else {
                cbSelection.visibility = View.GONE
                cbSelection.setOnCheckedChangeListener(null)
            }
        }

        /**
         * Set or uncheck the current user/checkbox and behind start the event listener.
         */
        fun setCheckboxSelection(selected: Boolean) {
            // Uses the same detach, set and reattach order as setData, so a payload refresh does
            // not echo back to usersActionsListener.
            cbSelection.setOnCheckedChangeListener(null)
            cbSelection.isChecked = selected
            setSelectionListener()
        }

        /**
         * Event listener on change of the check box selection
         */
        private fun setSelectionListener() {
            cbSelection.setOnCheckedChangeListener { checkBox, selected ->
                usersActionsListener?.apply {
                    // The position is read when the click happens, not when the row is bound, so
                    // the lookup uses the row's current place in filteredUserList.
                    val selectedUser = filteredUserList[bindingAdapterPosition]
                    onUserSelected(selected, selectedUser)
                }
            }
        }
    }

    /**
     * The tint is cleared before loading because a recycled view may still carry the tint from the
     * initial-letter case.
     */
    fun loadProfilePic(circularImageView: ShapeableImageView, url: String?) {
        circularImageView.clearColorFilter()
        GlideUtils.loadImage(url, circularImageView)
    }

    @ExcludeGenerated
    private inner class ContactFilter : Filter() {

        /**
         * Builds a new list rather than editing filteredUserList, and publishResults swaps it in.
         * An empty query yields every user. Otherwise a contact is kept if its name or mobile
         * contains the query, ignoring case; email is not searched. Example: query "an" keeps a
         * contact named "Dana" and drops one named "Bob" with mobile "555".
         */
        override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
            val results = FilterResults()
            val filtered = ArrayList<ContactModel>()

            if (ObjectHelper.isEmpty(charSequence)) {
                filtered.addAll(users)
            } else {
                charSequence?.let {
                    users.forEachIndexed { index, user ->
                        if (user.name.containsIgnoreCase(charSequence) || (user.mobile?.containsIgnoreCase(charSequence)
                                        ?: false)) {
                            filtered.add(user)
                        }
                    }
                } ?: kotlin.run {
                    filtered.addAll(users)
                }
            }

            results.values = filtered
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // Clears the shown list, refills it from the filter result and then refreshes every
            // row, since any row may have moved or gone.
            filteredUserList.clear()
            filterResults?.values?.let {
                filteredUserList.addAll(it as ArrayList<ContactModel>)
            }
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Marks a partial rebind that touches only the checkbox.
         */
        private const val PAYLOAD_CHECK_CHANGED = "CHECK_CHANGED"
    }

    interface OnUsersActionsListener {
        /**
         * Receives the checkbox's new state and the contact taken from the filtered list at the
         * clicked position.
         */
        fun onUserSelected(isSelected: Boolean, selectedUser: ContactModel)
    }
}
