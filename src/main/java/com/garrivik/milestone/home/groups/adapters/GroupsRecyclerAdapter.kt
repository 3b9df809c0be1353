/*
 * Shows a list of groups the user can pick from, with a tick and theme colours on the selected
 * one. A null entry in the list stands for a loading row, and getItemViewType turns it into a
 * progress card. addLoader and removeLoader keep at most one such null at the end of the list.
 * Tapping a row does not change the list here. It only posts an event on the shared bus, so
 * whoever receives the event must update the selection and pass the list back through
 * setGroupsModelList.
 */
package com.garrivik.milestone.home.groups.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.GroupBottomSheetDismissEvent
import com.garrivik.milestone.events.GroupSelectedEvent
import com.garrivik.milestone.models.GroupsModel
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import com.belvelor.common.R

class GroupsRecyclerAdapter(private val context: Context, private var groupsModelList: MutableList<GroupsModel?>,
                            private val appTheme: AppTheme,
                            private val displayUtil: DisplayUtils) :
    RecyclerView.Adapter<GroupsRecyclerAdapter.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_PROGRESS = 1
        const val VIEW_TYPE_ITEM = 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Progress rows are built in code as a ProgressCardView rather than inflated, so they have
        // no child views to look up.
        return if (viewType == VIEW_TYPE_PROGRESS)
            ProgressViewHolder(ProgressCardView(context, null))
        else {
            GroupViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.selectable_text_view, viewGroup, false))
        }

    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // ProgressViewHolder rows need no data, so only real group rows are bound.
        if (viewHolder is GroupViewHolder) {
            val currGroupModel = groupsModelList[position]

            viewHolder.groupNameTextView.text = currGroupModel?.groupName
            // Holders are reused, so both branches set every property the other branch changes.
            // The placeholder branch adds a circle background and colour tints, and the image
            // branch clears both before Glide loads the icon.
            if (ObjectHelper.isEmpty(currGroupModel?.groupIcon)) {
                viewHolder.groupImageView.setImageResource(R.drawable.ic_group_placeholder_iv)
                viewHolder.groupImageView.setBackgroundResource(R.drawable.circle_background)
                ColoriseUtil.coloriseBackgroundView(viewHolder.groupImageView, appTheme.secondaryColor)
                ColoriseUtil.coloriseImageView(viewHolder.groupImageView, appTheme.primaryDarkColor)
            } else {
                viewHolder.groupImageView.clearColorFilter()
                viewHolder.groupImageView.background = null
                GlideUtils.loadImage(currGroupModel?.groupIcon, R.drawable.ic_group_placeholder_iv, viewHolder.groupImageView)
            }

            displayUtil.addRoundedCorner(viewHolder.groupImageView, R.dimen.dimen_20)
            // The non-null assertion holds because a null entry gets VIEW_TYPE_PROGRESS and is
            // never bound as a GroupViewHolder.
            viewHolder.tickMark.visibility = if (currGroupModel!!.isSelected) View.VISIBLE else View.INVISIBLE

            if (currGroupModel.isSelected) {
                ColoriseUtil.coloriseText(viewHolder.groupNameTextView, appTheme.primaryColor)
                ColoriseUtil.coloriseImageView(viewHolder.tickMark, appTheme.primaryColor)
            } else {
                ColoriseUtil.coloriseText(viewHolder.groupNameTextView, appTheme.darkColor)
                ColoriseUtil.coloriseImageView(viewHolder.tickMark, appTheme.whiteTextColor)
            }
        }
    }

    override fun getItemCount(): Int {
        return groupsModelList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The size check comes before indexing, so a position outside the list falls back to
        // VIEW_TYPE_ITEM instead of throwing.
        return if (position < ObjectHelper.getSize(groupsModelList) && groupsModelList[position] == null) {
            VIEW_TYPE_PROGRESS
        } else VIEW_TYPE_ITEM
    }

    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ProgressViewHolder(itemView: View) : ViewHolder(itemView)

    inner class GroupViewHolder(itemView: View) : ViewHolder(itemView) {
        private val groupNameContainer: RelativeLayout = itemView.findViewById(R.id.group_name_container)
        val groupNameTextView: SCTextView = itemView.findViewById(R.id.group_name_text_view)
        val tickMark: ImageView = itemView.findViewById(R.id.tick_icon)
        val groupImageView: ShapeableImageView = itemView.findViewById(R.id.group_image)

        init {
            groupNameContainer.setOnClickListener {
                // The position is NO_POSITION while the holder is detached or an update is
                // pending. The null check ignores taps on a loader entry.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION && groupsModelList[bindingAdapterPosition] != null) {
                    // Selecting a different group posts a selection event; tapping the current one just dismisses the sheet
                    if (!groupsModelList[bindingAdapterPosition]!!.isSelected) {
                        BusProvider.getInstance().post(GroupSelectedEvent(groupsModelList[bindingAdapterPosition]!!))
                    } else {
                        BusProvider.getInstance().post(GroupBottomSheetDismissEvent())
                    }
                }

            }
        }

    }

    /**
     * Keeps the caller's list object itself, so the later add and remove calls in addLoader and
     * removeLoader change that same list.
     */
    fun setGroupsModelList(groupsModelList: MutableList<GroupsModel?>) {
        this.groupsModelList = groupsModelList
        notifyDataSetChanged()
    }

    fun addLoader() {
        val lastIndex = groupsModelList.lastIndex
        // Adds a loader only to a non-empty list whose last entry is a real group. For example,
        // with 5 groups a null goes in at index 5 and position 5 is reported as inserted.
        if (lastIndex != -1 && groupsModelList[lastIndex] != null) {
            groupsModelList.add(null)

            notifyItemInserted(ObjectHelper.getSize(groupsModelList) - 1)
        }
    }

    fun removeLoader() {
        val lastIndex = groupsModelList.lastIndex
        // Only a trailing null is removed. For example, with size 6 and null at index 5, the size
        // drops to 5 and position 5 (the new size) is reported as removed.
        if (lastIndex != -1 && groupsModelList[lastIndex] == null) {
            groupsModelList.removeAt(lastIndex)
            notifyItemRemoved(ObjectHelper.getSize(groupsModelList))
        }
    }
}
