/*
 * Shows the users picked so far as a row of removable chips, each with a name and either a profile
 * photo or a first-letter avatar. The list is changed only through onUserSelected, which appends,
 * onUserRemoved, which removes by equality, and clearAll. Each of these sends a matching notify
 * call so the RecyclerView stays in step. selectedUser reads an entry back by position without
 * throwing past the end.
 */
package com.garrivik.milestone.home.groups.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class UsersSelectedAdapter(val context: Context,
                           val appTheme: AppTheme,
                           val displayUtil: DisplayUtils) :
    RecyclerView.Adapter<UsersSelectedAdapter.UsersSelectedVH>() {

    var users = mutableListOf<SpotUser>()

    fun selectedUser(position: Int): SpotUser? {
        // Returns null for an empty list or for a position at or past the end, for example
        // position 3 when there are 3 users.
        return if (!ObjectHelper.isEmpty(users) && users.size > position)
            users[position]
        else null
    }

    fun clearAll() {
        users.clear()
        notifyDataSetChanged()
    }

    fun onUserSelected(user: SpotUser) {
        users.add(user)
        // The new user is appended, so its adapter position is the last index, size - 1.
        notifyItemInserted(users.size - 1)
    }

    fun onUserRemoved(selectedUser: SpotUser) {
        // indexOf compares with equals and finds the first match only. A user not in the list is
        // ignored.
        val indexOf = users.indexOf(selectedUser)
        if (indexOf > -1) {
            users.removeAt(indexOf)
            notifyItemRemoved(indexOf)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): UsersSelectedVH {
        return UsersSelectedVH(LayoutInflater.from(context).inflate(R.layout.item_selected_user, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(users)
    }

    override fun onBindViewHolder(holder: UsersSelectedVH, position: Int) {
        val user = users[position]
        holder.userNameTxtView.text = user.name
        // With a photo URL the letter overlay is hidden. Without one, the image view stays visible
        // as a coloured disc: the secondary colour is applied with SRC_ATOP, and the first letter
        // of the name is drawn on top of it.
        if (!ObjectHelper.isEmpty(user.profileImage)) {
            loadProfilePic(holder.userImageView, user.profileImage)
            holder.userImageTxtView.visibility = View.GONE
        } else {
            holder.userImageTxtView.visibility = View.VISIBLE
            holder.userImageView.visibility = View.VISIBLE
            holder.userImageTxtView.text = user.name.firstLetterOnly()
            ColoriseUtil.coloriseText(holder.userImageTxtView, appTheme.primaryDarkColor)
            holder.userImageView.setColorFilter(
                appTheme.secondaryColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }

        // The name and close icon colours do not depend on the user, so they are set after either
        // branch.
        ColoriseUtil.coloriseText(holder.userNameTxtView, appTheme.darkTextColor)
        ColoriseUtil.coloriseImageView(holder.closeImgView, appTheme.primaryColor)
    }

    inner class UsersSelectedVH(view: View) : RecyclerView.ViewHolder(view) {
        val userImageView: ShapeableImageView = view.findViewById(R.id.iv_user_image)
        val userImageTxtView: SCTextView = view.findViewById(R.id.user_image_txt)
        val userNameTxtView: SCTextView = view.findViewById(R.id.tv_user_name)
        val closeImgView: ImageView = view.findViewById(R.id.iv_close)
    }

    fun loadProfilePic(circularImageView: ShapeableImageView, url: String?) {
        // The colour filter is cleared first because a reused holder may still carry the tint from
        // the letter-avatar branch.
        circularImageView.clearColorFilter()
        GlideUtils.loadImage(url, circularImageView)
        displayUtil.addRoundedCorner(circularImageView, R.dimen.dimen_25)
    }
}
