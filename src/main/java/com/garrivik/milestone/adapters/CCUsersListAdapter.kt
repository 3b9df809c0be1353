/*
 * Shows CCUserData entries as rows with a rounded profile image or, when no picture is available,
 * a tinted initial letter. Each bind passes the entry's thumbnail and name to loadProfilePic. It
 * either starts a GlideUtils load, whose callbacks switch between picture and initial, or shows
 * the initial at once. Row clicks forward the bound entry to the optional OnItemClickListener.
 */
package com.garrivik.milestone.adapters

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.models.CCUserData
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.RoundedCornerImageView
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import java.util.Locale

class CCUsersListAdapter(val context: Activity, val userList: List<CCUserData>, private val onItemClickListener: OnItemClickListener?) : RecyclerView.Adapter<CCUsersListAdapter.CCViewHolder>() {
    /**
     * Looks up the image and name views once per inflated row, so each bind reuses them instead of
     * searching again.
     */
    class CCViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val userImageView: RoundedCornerImageView
        val userName: SCTextView

        init {
            userImageView = view.findViewById(R.id.cc_user_image_view)
            userName = view.findViewById(R.id.cc_user_name)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CCViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.cc_user_card_view, parent, false)
        return CCViewHolder(v)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onBindViewHolder(holder: CCViewHolder, position: Int) {
        val data = userList[position]
        // An empty entry clears the image, initial and click listener a recycled row may carry, then
        // returns without binding.
        if (ObjectHelper.isEmpty(data)) {
            Glide.with(holder.userImageView).clear(holder.userImageView)
            holder.userName.visibility = View.GONE
            holder.itemView.setOnClickListener(null)
            return
        }
        loadProfilePic(data.thumbNailImage, data.name, holder)
        // The lambda captures this position's entry, so a recycled row reports the entry it last
        // bound. With no listener, a click does nothing.
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data)
            }
        })
    }

    /**
     * The initial and tint are set in both the failure callback and the empty-thumbnail branch. A
     * row looks the same whether no URL exists or the load fails.
     */
    @ExcludeGenerated
    fun loadProfilePic(thumbNailImage: String, userName: String, holder: CCViewHolder) {
        //setting up name initial and image background color to imageView
        if (!TextUtils.isEmpty(thumbNailImage)) {
            // Removes a tint left by an earlier initial-letter bind on this recycled view before
            // the new image arrives.
            holder.userImageView.clearColorFilter()
            GlideUtils.loadProfileImage(thumbNailImage, object : GlideListener<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    // On success, the initial is hidden and the tint cleared so the loaded picture
                    // shows uncovered.
                    holder.userName.visibility = View.GONE
                    holder.userImageView.clearColorFilter()
                    holder.userImageView.visibility = View.VISIBLE
                    return false
                }

                // On failure, the row falls back to the initial-letter look used when no thumbnail
                // is given.
                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    holder.userName.visibility = View.VISIBLE
                    // Uppercases with the default locale and keeps the first character, e.g.
                    // "maria" becomes "M".
                    holder.userName.text = userName.uppercase(Locale.getDefault())[0].toString()
                    ColoriseUtil.coloriseText(holder.userName, AppTheme.getInstance(holder.userName.context).primaryDarkColor)
                    // The secondary-colour tint on the image view forms the backdrop behind the
                    // primary-dark initial.
                    holder.userImageView.setColorFilter(AppTheme.getInstance(holder.userImageView.context).secondaryColor)
                    holder.userImageView.visibility = View.VISIBLE
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }
            }, holder.userImageView)
        } else {
            // Cancels any earlier Glide request on this view, so a recycled row cannot later show
            // another user's picture.
            Glide.with(holder.userImageView).clear(holder.userImageView)
            holder.userName.visibility = View.VISIBLE
            holder.userName.text = userName.uppercase(Locale.getDefault())[0].toString()
            ColoriseUtil.coloriseText(holder.userName, AppTheme.getInstance(holder.userName.context).primaryDarkColor)
            holder.userImageView.setColorFilter(AppTheme.getInstance(holder.userImageView.context).secondaryColor)
            holder.userImageView.visibility = View.VISIBLE
        }
    }

    interface OnItemClickListener {
        fun onItemClick(ccUser: CCUserData)
    }
}
