/*
 * Backs the manage-user list, drawing each ManageUserData row either as the total-user count
 * header or as an option row with a label, description and count badge. The row type is picked
 * from the label resource id alone. onCreateViewHolder and onBindViewHolder branch on that type in
 * step, so a row labelled total_users always binds through UserCountVH and every other row through
 * ManageOptionVH.
 */
package com.garrivik.milestone.manageuser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.models.ManageUserData
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class ManageUserAdapter : RecyclerView.Adapter<ManageUserAdapter.ManageUserVH>() {

    companion object {
        const val ITEM_USER_COUNT = 100
        const val ITEM_MANAGE_OPTION = 101
    }

    /**
     * The owning fragment replaces this list wholesale. The adapter never notifies on its own, so
     * the caller must call notifyDataSetChanged after a swap on an attached adapter.
     */
    var dataList: ArrayList<ManageUserData> = arrayListOf()

    fun getDataAtPosition(position: Int): ManageUserData? {
        // Returns null instead of throwing when a click position lies past the end of the list.
        return if (position < dataList.size) dataList[position] else null
    }

    override fun getItemViewType(position: Int): Int {
        // Compares the string resource id rather than the text, so the header row is recognised in
        // any locale.
        return if (dataList[position].label == R.string.total_users)
            ITEM_USER_COUNT
        else
            ITEM_MANAGE_OPTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageUserVH {
        val viewHolder: ManageUserVH
        if (viewType == ITEM_USER_COUNT) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_manage_user_count, parent, false)
            viewHolder = UserCountVH(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_manage_user_option, parent, false)
            viewHolder = ManageOptionVH(view)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return ObjectHelper.getSize(dataList)
    }

    override fun onBindViewHolder(holder: ManageUserVH, position: Int) {
        val data = dataList[position]
        if (holder is UserCountVH) {
            holder.setData(data.count)
        } else if (holder is ManageOptionVH) {
            holder.setData(data.label, data.labelDescription, data.count, data.showBg)
        }
    }

    open class ManageUserVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ManageOptionVH(itemView: View) : ManageUserVH(itemView) {

        private val tvLabel = itemView.findViewById<SCTextView>(R.id.tv_label)
        private val tvLabelDescription =
            itemView.findViewById<SCTextView>(R.id.tv_label_description)
        private val tvCount = itemView.findViewById<SCTextView>(R.id.tv_count)

        init {
            GenericSpotThemeImpl.getInstance(itemView.context).manageUserOptionListTheme(itemView)
        }

        fun setData(viewLabel: Int, viewLabelDescription: Int, count: Int, showCountBg: Boolean) {
            tvLabel.text = tvLabel.context.getString(viewLabel)
            tvLabelDescription.text = tvLabelDescription.context.getString(viewLabelDescription)
            // Badge rule: zero or a negative count hides the badge, 1 to 99 shows the number, and
            // anything larger is capped, e.g. 150 shows 99+.
            if (count > 0) {
                tvCount.visibility = View.VISIBLE
                if (count in 1..99) {
                    tvCount.text = count.toString()
                } else if (count > 99) {
                    tvCount.text = "99+"
                }
            } else {
                tvCount.visibility = View.GONE
            }
            // Resource 0 clears the badge drawable, and the matching theme call restyles the row.
            // One of the two branches runs on every bind, because recycled holders keep the
            // previous row's styling.
            if (showCountBg) {
                tvCount.setBackgroundResource(R.drawable.badge_bg)
                GenericSpotThemeImpl.getInstance(itemView.context)
                    .manageUserOptionListItemWithBgTheme(itemView)
            } else {
                tvCount.setBackgroundResource(0)
                GenericSpotThemeImpl.getInstance(itemView.context)
                    .manageUserOptionListItemNoBgTheme(itemView)
            }
        }
    }

    inner class UserCountVH(itemView: View) : ManageUserVH(itemView) {
        private val tvCount = itemView.findViewById<SCTextView>(R.id.tv_user_count)
        private val tvCountLabel = itemView.findViewById<SCTextView>(R.id.tv_user_count_label)

        init {
            GenericSpotThemeImpl.getInstance(itemView.context).manageUserCountTheme(itemView)
        }

        fun setData(count: Int) {
            tvCount.text = count.toString()
            // The plural form is chosen by count, so a count of 1 and a count of 5 can pick
            // different label wording.
            tvCountLabel.text = tvCountLabel.context.resources.getQuantityString(R.plurals.total_users, count)
        }
    }
}
