/*
 * Shows a searchable list of languages and tells a listener when a different language is tapped.
 * setData fills two lists with the same Languages objects. The full list is what the filter
 * searches. The filtered list is what the rows display and what positions index into. Because both
 * lists hold the same objects, setting isSelected through either list shows in the other, so a tap
 * can clear selections that the filter currently hides.
 */
package com.garrivik.milestone.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

import java.util.Locale

/**
 * LanguageSelectionAdapter
 * creates adapter to display all possible languages in which the
 * app can be seen
 * also takes click events on them
 */
class LanguageSelectionAdapter(val isDefaultTheme: Boolean, val mContext: Context) :
        RecyclerView.Adapter<LanguageSelectionAdapter.LanguageSelectionVH>(),
        Filterable {

    /**
     * Holds every language given to setData, in order; performFiltering always searches this list.
     */
    val mLanguageSelectionModels = ArrayList<Languages>()
    /**
     * Holds the rows on screen; getItemCount, binding, taps and getSelectedLanguage all read
     * positions from this list, and setData and publishResults redraw after refilling it.
     */
    var filteredLanguageList = ArrayList<Languages>()
    private val languageFilter: LanguageFilter = LanguageFilter()

    var mLanguageChangeListener: OnLanguageChangeListener? = null

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): LanguageSelectionVH {
        val convertView = LayoutInflater.from(mContext).inflate(R.layout.item_language_selection,
                container, false)
        return LanguageSelectionVH(convertView)
    }

    override fun getItemCount(): Int = ObjectHelper.getSize(filteredLanguageList)

    /**
     * Replacing both lists also drops any earlier filter result, and an empty input shows no rows.
     */
    fun setData(languagesList: List<Languages>) {
        mLanguageSelectionModels.clear()
        mLanguageSelectionModels.addAll(languagesList)
        filteredLanguageList.clear()
        filteredLanguageList.addAll(languagesList)
        notifyDataSetChanged()
    }

    /**
     * Searches only the displayed rows and returns the first flagged one, so it returns null when
     * nothing is flagged or when the flagged language is excluded by the current filter.
     */
    fun getSelectedLanguage(): Languages? {
        filteredLanguageList.forEach {
            if (it.isSelected) {
                return it
            }
        }
        return null
    }

    /**
     * Looked up through AppTheme.getInstance on every access, and read only for selected rows when
     * isDefaultTheme is false.
     */
    val appTheme: AppTheme
        get() = AppTheme.getInstance(mContext)

    override fun onBindViewHolder(holder: LanguageSelectionVH, position: Int) {
        val language = filteredLanguageList[position]
        holder.languageTextView.text = language.language
        holder.scriptLanguageTextView.text = language.name

        // Holders are recycled, so both branches set colour, tick visibility and typeface;
        // otherwise a row would keep the previous row's look.
        if (language.isSelected) {
            if (isDefaultTheme) {
                ColoriseUtil.coloriseText(holder.languageTextView, ContextCompat.getColor(mContext, R.color.th_primary))
                ColoriseUtil.coloriseText(holder.scriptLanguageTextView, ContextCompat.getColor(mContext, R.color.th_primary))
                ColoriseUtil.coloriseImageView(holder.doneImgView, ContextCompat.getColor(mContext, R.color.th_primary))
            } else {
                ColoriseUtil.coloriseText(holder.languageTextView, appTheme.primaryColor)
                ColoriseUtil.coloriseText(holder.scriptLanguageTextView, appTheme.primaryColor)
                ColoriseUtil.coloriseImageView(holder.doneImgView, appTheme.primaryColor)
            }
            holder.doneImgView.visibility = View.VISIBLE
            holder.languageTextView.typeface = Typeface.DEFAULT_BOLD
            holder.scriptLanguageTextView.typeface = Typeface.DEFAULT_BOLD
        } else {
            ColoriseUtil.coloriseText(holder.languageTextView, ContextCompat.getColor(mContext, R.color.th_grey_text))
            ColoriseUtil.coloriseText(holder.scriptLanguageTextView, ContextCompat.getColor(mContext, R.color.th_grey_text))
            holder.doneImgView.visibility = View.GONE
            holder.languageTextView.typeface = Typeface.DEFAULT
            holder.scriptLanguageTextView.typeface = Typeface.DEFAULT
        }
        // Tapping a row that is already selected does nothing. Example: A is selected and B and C
        // are not; tapping B flags B, clears A and C by identity across the full list, redraws all
        // rows and passes B.language to the listener.
        holder.parentLayout.setOnClickListener {
            if (!filteredLanguageList[position].isSelected) {
                filteredLanguageList[position].isSelected = true
                for (item in mLanguageSelectionModels) {
                    if (item !== filteredLanguageList[position]) {
                        item.isSelected = false
                    }
                }
                notifyDataSetChanged()
                mLanguageChangeListener?.onLanguageChanged(filteredLanguageList[position].language)
            }
        }
    }

    override fun getFilter(): Filter = languageFilter

    @ExcludeGenerated
    private inner class LanguageFilter : Filter() {
        /**
         * Runs on a worker thread, as Filter specifies. It matches on name, not language, ignoring
         * case in the default locale. An empty query keeps every item, because every string
         * contains the empty string. Example: the query "SP" becomes "sp" and matches the name
         * "Spanish".
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val query = charSequence.toString().lowercase(Locale.getDefault())

            val filterResults = FilterResults()
            val resultList = ArrayList<Languages>(mLanguageSelectionModels.size)
            for (i in mLanguageSelectionModels.indices) {
                if (mLanguageSelectionModels[i].name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))) {
                    resultList.add(mLanguageSelectionModels[i])
                }
            }
            filterResults.values = resultList
            filterResults.count = resultList.size
            return filterResults
        }

        /**
         * Runs on the main thread and swaps the filter's result into the displayed list; any
         * exception is logged to both loggers rather than thrown.
         */
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            try {
                filteredLanguageList.clear()
                filteredLanguageList.addAll(filterResults.values as Collection<Languages>)
                notifyDataSetChanged()
            } catch (e: Exception) {
                Logger.e(e)
                SCLogsManager.getSCLogger().logError(e)
            }

        }
    }

    /**
     * Finds the four views once per inflated row, so binding only sets their state.
     */
    class LanguageSelectionVH(view: View) : RecyclerView.ViewHolder(view) {

        val parentLayout: ConstraintLayout
        val doneImgView: ImageView
        val languageTextView: SCTextView
        val scriptLanguageTextView: SCTextView

        init {
            parentLayout = view.findViewById<View>(R.id.parent_layout) as ConstraintLayout
            doneImgView = view.findViewById<View>(R.id.iv_done) as ImageView
            languageTextView = view.findViewById<View>(R.id.tv_language) as SCTextView
            scriptLanguageTextView = view.findViewById<View>(R.id.tv_script_language) as SCTextView
        }
    }

    interface OnLanguageChangeListener {
        fun onLanguageChanged(selectedLanguageCode: String)
    }
}
