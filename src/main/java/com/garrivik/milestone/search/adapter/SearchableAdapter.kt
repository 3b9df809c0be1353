/*
 * A list adapter for user suggestions that narrows a fixed copy of `SpotUser` entries by name. The
 * constructor copies the input into `originalData` and `filteredData`. `ItemFilter` always matches
 * against `originalData`, and `publishResults` replaces `filteredData`, refreshes the list, and
 * posts a bus event to dismiss or resize the popup. `getView` binds each row to the name, a hidden
 * email field, and either a Glide-loaded profile picture or a tinted first-letter placeholder.
 */
package com.garrivik.milestone.search.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ListPopupWindowDismissEvent
import com.garrivik.milestone.events.ListPopupWindowResizeEvent
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import java.util.ArrayList
import java.util.Locale

class SearchableAdapter(context: Context, data: List<SpotUser>?) : BaseAdapter(), Filterable {

    /**
     * `getCount`, `getItem` and `getView` all read this list, and it is replaced each time a
     * filter is published.
     */
    var filteredData: MutableList<SpotUser> = ArrayList()
    /**
     * This list never changes after init, so each filter starts from the full list and successive
     * queries do not narrow each other.
     */
    private var originalData: MutableList<SpotUser> = ArrayList()
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private val mFilter: Filter = ItemFilter()
    var mContext: Context

    init {
        this.mContext = context
        filteredData.clear()
        // `data` must not be null, because `!!` throws otherwise. The elements are copied, so
        // later changes to the caller's list do not show here.
        filteredData.addAll(data!!)
        originalData.clear()
        originalData.addAll(data)
    }

    override fun getCount(): Int {
        return filteredData.size
    }

    override fun getItem(position: Int): Any {
        return filteredData[position]
    }

    override fun getItemId(position: Int): Long {
        // The position serves as the id, so ids shift after each filter.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val vi: View
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.searchable_list_item, null)
            holder = ViewHolder()
            holder.text = vi.findViewById(R.id.list_view)
            holder.emailId =
                vi.findViewById(R.id.email)
            holder.userProfilePic = vi.findViewById(R.id.user_photo)
            holder.individualName =
                vi.findViewById(R.id.individual_name)
            holder.badgeFL = vi.findViewById(R.id.fl_user_photo)

            // The holder is stored in the tag so recycled rows skip the `findViewById` lookups.
            vi.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            vi = convertView
        }
        // Every view is set again on each bind, because a recycled row still shows the previous
        // user's state.
        val item = filteredData[position]
        holder.text!!.text = item.name
        ObjectHelper.isNotEmpty(item.email)
        // The email is always hidden, but `INVISIBLE` keeps its space in the layout.
        holder.emailId!!.visibility = View.INVISIBLE
        if (!ObjectHelper.isEmpty(item.profileImage)) {
            setProfileImage(item, holder.userProfilePic, holder.individualName);
        } else {
            val individualName = holder.individualName!!
            individualName.visibility = View.VISIBLE
            if (!ObjectHelper.isEmpty(item.name)) {

                individualName.setText(item.name.firstLetterOnly())
            } else {
                individualName.setText(" ")
            }
            ColoriseUtil.coloriseText(
                individualName,
                AppTheme.getInstance(individualName.getContext()).primaryDarkColor
            )
            holder.userProfilePic.visibility = View.VISIBLE
            // Any pending Glide load on a recycled view is cancelled so an earlier user's picture
            // cannot arrive afterwards.
            Glide.with(holder.userProfilePic).clear(holder.userProfilePic)
            holder.userProfilePic.setImageDrawable(null)
            holder.userProfilePic.setColorFilter(
                AppTheme.getInstance(holder.userProfilePic.context).secondaryColor
            )
            holder.userProfilePic.background = null

        }
        // Rounded corners are applied on every bind, and again in `onResourceReady` once a picture
        // loads.
        DisplayUtils.getInstance().addRoundedCorner(holder.userProfilePic, R.dimen.dimen_18)
        return vi
    }

    class ViewHolder {
        var text: SCTextView? = null
        lateinit var userProfilePic: ShapeableImageView
        var emailId: SCTextView? = null
        var individualName: SCTextView? = null
        var badgeFL: FrameLayout? = null
    }

    override fun getFilter(): Filter {
        return mFilter
    }

    private inner class ItemFilter : Filter() {
        /**
         * Android's `Filter` runs this method on a worker thread and `publishResults` on the UI
         * thread, so this method only builds a new list.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            // An empty query becomes "", which every name contains, so the whole original list is
            // returned.
            var _str_search: String =
                if (ObjectHelper.isEmpty(constraint)) "" else constraint.toString().lowercase(
                    Locale.getDefault()
                )
            if (_str_search.isNotEmpty()) {
                // Every "@" is removed, so "@Ann" becomes "ann" and matches "Joanne".
                _str_search = _str_search.replace("@", "")
            }
            val filterStr: String = _str_search
            val results = FilterResults()
            val list = originalData
            val count = list.size
            val nlist = ArrayList<SpotUser>(count)
            var name: String
            for (i in 0 until count) {
                // Matching is a case-insensitive substring test on the name only; the email is not
                // searched.
                name = list[i].name.lowercase(Locale.getDefault())
                if (name.contains(filterStr.lowercase(Locale.getDefault()))) {
                    nlist.add(list[i])
                }
            }
            results.values = nlist
            results.count = nlist.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            try {
                // If the results carry no values, the list stays empty and the dismiss event is
                // posted.
                filteredData.clear()
                val values = results?.values
                if (values != null) {
                    filteredData.addAll(values as ArrayList<SpotUser>)
                }
                notifyDataSetChanged()

                // No matches dismisses the popup; otherwise the match count is sent, so three
                // matches post `ListPopupWindowResizeEvent(3)`.
                if (filteredData.isEmpty()) {
                    BusProvider.getInstance().post(ListPopupWindowDismissEvent())
                } else {
                    BusProvider.getInstance().post(ListPopupWindowResizeEvent(filteredData.size))
                }
            } catch (e: Exception) {
                // Any failure while publishing is logged and swallowed, so the list keeps whatever
                // state it had reached.
                SCLogsManager.getSCLogger().logError(e)
            }
        }
    }

    /**
     * Loads the user's picture into `userProfilePic`. On failure it shows the initial over the
     * namefiller colour; on success it hides the initial. Both views are nullable parameters but
     * are forced with `!!` in the callbacks, so callers must pass real views.
     */
    fun setProfileImage(
        spotUser: SpotUser,
        userProfilePic: ShapeableImageView?,
        individualName: SCTextView?
    ) {
        GlideUtils.loadProfileImage(spotUser.profileImage,
            object : GlideListener<Bitmap>() {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    individualName!!.visibility = View.VISIBLE
                    individualName.setText(spotUser.name.firstLetterOnly())

                    userProfilePic!!.visibility = View.VISIBLE
                    userProfilePic.setDrawingCacheBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.namefiller)
                    )
                    userProfilePic.setColorFilter(
                        ContextCompat.getColor(mContext, R.color.namefiller)
                    )
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    super.onResourceReady(
                        resource,
                        model,
                        target,
                        dataSource,
                        isFirstResource
                    )
                    individualName!!.visibility = View.GONE
                    // Removes the tint that a placeholder bind may have left on this recycled
                    // view.
                    userProfilePic!!.clearColorFilter()
                    DisplayUtils.getInstance().addRoundedCorner(userProfilePic, R.dimen.dimen_18)
                    // Returning false lets Glide put the bitmap into the target itself.
                    return false
                }
            }, userProfilePic
        )
    }
}
