/*
 * Shows the contacts the user has picked as rows with a name, an avatar and a themed close icon.
 * Callers change the list through onUserSelected, onUserRemoved and clearAll, which send matching
 * RecyclerView notifications; assigning or editing users directly skips them. Each bind shows
 * either the contact's image or a tinted first-letter avatar, and it resets the state the other
 * case leaves behind because rows are recycled.
 */
package com.garrivik.milestone.contact

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class SelectedContactAdapter(val appTheme:AppTheme,val displayUtils: DisplayUtils): RecyclerView.Adapter<SelectedContactAdapter.UsersSelectedVH>() {

    var users = mutableListOf<ContactModel>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UsersSelectedVH {
        return UsersSelectedVH(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_selected_user
                    , viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(users)
    }

    /**
     * Returns null when the list is empty or the position is at or past the end, for example
     * position 3 with 3 users.
     */
    fun selectedUser(position: Int): ContactModel? {
        if (!ObjectHelper.isEmpty(users) && users.size > position) {
            return users[position]
        }
        return null
    }

    fun clearAll() {
        users.clear()
        // Every row is gone, so the whole data set is reported as changed.
        notifyDataSetChanged()
    }

    fun onUserSelected(user: ContactModel) {
        // Duplicates are not checked, so adding the same contact twice gives two rows. The new
        // row's index is size - 1, so the third user added is reported at position 2.
        users.add(user)
        notifyItemInserted(users.size - 1)
    }

    fun onUserRemoved(selectedUser: ContactModel) {
        // indexOf uses ContactModel.equals, so another instance with the same name and vcf also
        // matches, and only the first match is removed. A contact that is not in the list returns
        // -1 and nothing changes.
        val position = users.indexOf(selectedUser)
        if (position > -1) {
            users.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onBindViewHolder(holder: UsersSelectedVH, position: Int) {
        val user = users[position]
        holder.userNameTxtView.text = user.name
        // Both branches set the letter view's visibility, because a recycled holder may still show
        // the other avatar style.
        if (!ObjectHelper.isEmpty(user.imageUri)) {
            loadProfilePic(holder.userImageView, user.imageUri)
            holder.userImageTxtView.visibility = View.GONE
        } else {
            holder.userImageTxtView.visibility = View.VISIBLE
            holder.userImageView.visibility = View.VISIBLE
            val firstLetter = user.name.firstLetterOnly()
            holder.userImageTxtView.text = firstLetter
            ColoriseUtil.coloriseText(
                holder.userImageTxtView,
                appTheme.getPrimaryDarkColor()
            )
            // The letter avatar tints the image view with the secondary color. loadProfilePic
            // clears this filter so a loaded photo is not covered by a tint left on a recycled
            // view.
            holder.userImageView.setColorFilter(
                appTheme.getSecondaryColor(),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        // The name and the close icon are recolored on every bind, whatever avatar style the row
        // uses.
        ColoriseUtil.coloriseText(holder.userNameTxtView, appTheme.getDarkTextColor())
        ColoriseUtil.coloriseImageView(holder.closeImgView, appTheme.getPrimaryColor())
    }

    /**
     * The color filter is cleared before the load so a photo does not inherit a tint from a
     * letter-avatar row, then corners are rounded using dimen_25.
     */
    fun loadProfilePic(circularImageView: ShapeableImageView, url: String?) {
        circularImageView.clearColorFilter()
        GlideUtils.loadImage(url, circularImageView)
        displayUtils.addRoundedCorner(circularImageView, R.dimen.dimen_25)
    }

    /**
     * Looks up the four child views once per holder so binding does not search the layout again.
     */
    class UsersSelectedVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userImageView: ShapeableImageView =
            itemView.findViewById(R.id.iv_user_image)
        val userImageTxtView: SCTextView = itemView.findViewById(R.id.user_image_txt)
        val userNameTxtView: SCTextView = itemView.findViewById(R.id.tv_user_name)
        val closeImgView: ImageView = itemView.findViewById(R.id.iv_close)
    }

}
