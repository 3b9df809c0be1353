/*
 * Backs a list of groups for a searchable picker. The constructor splits the incoming groups into
 * a display list and a search pool that leaves out groups already selected, matching them by id.
 * getView binds each displayed group's name and either a themed placeholder or a remote icon
 * loaded through GlideUtils, showing the name's first letter when that load fails. ItemFilter
 * matches a lowercased query as a substring of group names in the search pool, and removeGroup and
 * addGroup change that pool between filter runs.
 */
package com.garrivik.milestone.search.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import java.util.HashSet
import java.util.Locale

class SearchableGroupAdapter(originalData: List<Groups>?, selectedGroups: HashSet<Groups>) : BaseAdapter(), Filterable {
    private val itemFilter: ItemFilter = ItemFilter()
    private val searchableData : MutableList<Groups> = mutableListOf()
    var filteredData: MutableList<Groups> = mutableListOf()

    init {
        // Both lists are filled only when originalData has at least one element, so a null or
        // empty list leaves the adapter with zero rows.
        if (!originalData.isNullOrEmpty()) {
            // Selected ids go into a set so each original group is checked with one lookup. For
            // example, selected ids {a} and original [a, b, c] give searchableData [b, c] and
            // filteredData [a, b, c].
            val array = HashSet<String>()
            for (group in selectedGroups) {
                array.add(group.id)
            }

            for (data in originalData) {
                if (!array.contains(data.id)) {
                    searchableData.add(data)
                }
            }
            filteredData.addAll(originalData)
        }
    }

    override fun getCount(): Int {
        return when {
            ObjectHelper.isEmpty(filteredData) -> 0
            else -> filteredData.size
        }
    }

    override fun getItem(position: Int): Any {
        // Callers receive Any and must cast it back to Groups. A position outside filteredData
        // throws IndexOutOfBoundsException.
        return (filteredData[position])
    }

    override fun getItemId(position: Int): Long {
        // The row position doubles as the id, so an id names a different group once filteredData
        // changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Each call inflates a fresh row from searchable_list_item. Passing false takes the
        // parent's layout params without adding the row to it, since the list view attaches it
        // itself.
        val convertView = LayoutInflater.from(parent?.context).inflate(R.layout.searchable_list_item, parent, false)
        val holder = ViewHolder()

        holder.text = convertView.findViewById(R.id.list_view)
        holder.emailId = convertView.findViewById(R.id.email)
        holder.userProfilePic = convertView.findViewById(R.id.user_photo)
        holder.individualName = convertView.findViewById(R.id.individual_name)
        holder.badgeFL = convertView.findViewById(R.id.fl_user_photo)
        convertView.tag = holder

        val group = filteredData[position]
        holder.text.text = group.name
        // INVISIBLE hides the email field but keeps its space, so group rows keep the same height
        // as rows that show an email.
        holder.emailId.visibility = View.INVISIBLE

        // There are three cases. With no icon and no name, a blank tinted image is shown. With no
        // icon but a name, the group placeholder sits on a themed circle. With an icon, it is
        // loaded asynchronously.
        if (ObjectHelper.isEmpty(group.icon)) {
            holder.userProfilePic.visibility = View.VISIBLE
            if (ObjectHelper.isEmpty(group.name)) {
                holder.individualName.visibility = View.VISIBLE
                holder.individualName.text = " "
                ColoriseUtil.coloriseText(holder.individualName, AppTheme.getInstance(holder.individualName.context).primaryDarkColor)
                holder.userProfilePic.visibility = View.VISIBLE
                holder.userProfilePic.setColorFilter(AppTheme.getInstance(holder.userProfilePic.context).secondaryColor)
                holder.userProfilePic.background = null
            } else {
                holder.userProfilePic.setImageResource(R.drawable.ic_group_placeholder_iv)
                holder.userProfilePic.setColorFilter(AppTheme.getInstance(holder.userProfilePic.context).primaryDarkColor)
                holder.userProfilePic.setBackgroundResource(R.drawable.circle_background)
                ColoriseUtil.coloriseBackgroundView(holder.userProfilePic, AppTheme.getInstance(holder.userProfilePic.context).secondaryColor)
                ColoriseUtil.coloriseShapeDrawable(holder.userProfilePic, AppTheme.getInstance(holder.userProfilePic.context).secondaryColor, AppTheme.getInstance(holder.userProfilePic.context).secondaryColor, 0)
                ColoriseUtil.coloriseImageView(holder.userProfilePic, AppTheme.getInstance(holder.userProfilePic.context).primaryDarkColor)
            }
        } else {
            setGroupLogo(group, holder.userProfilePic, holder.individualName)
        }
        // This runs for all three cases. In the icon case the load finishes later, so
        // onResourceReady applies the corner again.
        DisplayUtils.getInstance().addRoundedCorner(holder.userProfilePic, R.dimen.dimen_18)
        return convertView
    }

    /**
     * Loads the group icon; if loading fails, shows the first letter of the group name instead.
     */
    private fun setGroupLogo(groups: Groups, imageView: ShapeableImageView, individualName: SCTextView) {
        GlideUtils.loadImage(groups.icon,
            object : GlideListener<Bitmap>() {
                // Returning false lets Glide still deliver the bitmap to the target view. Hiding
                // the letter overlay and clearing the tint lets the loaded image show in its own
                // colours.
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    individualName.visibility = View.GONE
                    imageView.clearColorFilter()
                    DisplayUtils.getInstance().addRoundedCorner(imageView, R.dimen.dimen_18)
                    return false
                }

                // The letter comes from groups.name.firstLetterOnly() and is shown over the image
                // tinted with namefiller. The result is whatever the base listener returns.
                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    SCLogsManager.getSCLogger().logWarn(e.toString())
                    individualName.visibility = View.VISIBLE
                    individualName.text = groups.name.firstLetterOnly()
                    imageView.visibility = View.VISIBLE
                    imageView.setDrawingCacheBackgroundColor(ContextCompat.getColor(imageView.context, R.color.namefiller))
                    imageView.setColorFilter(ContextCompat.getColor(imageView.context, R.color.namefiller))
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }
            }, imageView)
    }

    override fun getFilter(): Filter {
        return this.itemFilter
    }

    private inner class ItemFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            Logger.d("constraint: $constraint")
            // An empty constraint becomes "", and every name contains "", so the whole search pool
            // matches. For example, the query "Te" becomes "te", which matches "Team A" and "Site"
            // but not "Alpha". Both sides use Locale.getDefault(), so case folding is consistent.
            val filter = if (ObjectHelper.isEmpty(constraint)) { "" } else { constraint.toString().lowercase(Locale.getDefault()) }
            val filterResults = FilterResults()
            val filtList: MutableList<Groups> = mutableListOf()

            // Only the search pool is scanned, so groups that were selected at construction never
            // appear in results.
            for (content in searchableData) {
                if (content.name.lowercase(Locale.getDefault()).contains(filter)) {
                    filtList.add(content)
                }
            }
            filterResults.values = filtList
            filterResults.count = filtList.size
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        }
    }

    /**
     * Removal depends on how Groups defines equality. The change affects only later filter runs,
     * not rows already shown.
     */
    fun removeGroup(group: Groups) {
        searchableData.remove(group)
    }

    fun addGroup(group: Groups) {
        searchableData.add(group)
    }

    /**
     * getView assigns every field right after inflating, before anything reads it. badgeFL is
     * looked up but not otherwise used by this adapter.
     */
    private class ViewHolder {
        lateinit var text: SCTextView
        lateinit var userProfilePic: ShapeableImageView
        lateinit var individualName: SCTextView
        lateinit var emailId: SCTextView
        lateinit var badgeFL: FrameLayout
    }

    interface OnGroupsFilterListener {
        fun onGroupsFiltered(noOfGroups: Int)
    }
}
