/*
 * Shows a list of feed and chat targets with single selection and a name filter. originalDataList
 * keeps every item, and the Filter copies the matching ones into dataList through updateData,
 * which sends range notifications instead of a full refresh. A tap in ItemVH flips the isSelected
 * flag on the shared model objects and tracks the choice in selectedId. It then rebinds only the
 * affected radio buttons through a payload and informs onSelectListener.
 */
package com.garrivik.milestone.share.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.share.model.ShareFeedChatModel
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.ProfileDetails
import com.belvelor.common.R
import com.belvelor.common.databinding.ItemShareSpotFeedChatBinding

class LiteFeedChatAdapter : RecyclerView.Adapter<LiteFeedChatAdapter.ItemVH>(), Filterable {
    /**
     * Full unfiltered list that the filter always searches. Its items are the same objects held in
     * dataList, so an isSelected change made through either list shows in both.
     */
    private val originalDataList: MutableList<ShareFeedChatModel> = mutableListOf()
    /**
     * Rows currently shown, a filtered subset of originalDataList; adapter positions index into
     * this list.
     */
    private val dataList: MutableList<ShareFeedChatModel> = mutableListOf()
    /**
     * Id of the single selected item, null when nothing is selected, kept in step with the
     * isSelected flags by selectionChanged.
     */
    private var selectedId: String? = null
    /**
     * Must be called before filtering, since the filter reads only originalDataList.
     */
    fun setOriginalList(dataList: List<ShareFeedChatModel>) {
        originalDataList.clear()
        originalDataList.addAll(dataList)
        updateData(dataList)
    }

    fun updateData(dataList: List<ShareFeedChatModel>) {
        val oldSize = ObjectHelper.getSize(this.dataList)
        val newSize = ObjectHelper.getSize(dataList)
        this.dataList.clear()
        this.dataList.addAll(dataList)
        if (oldSize == 0) {
            // Fresh list is loaded, so we can just notify insert to show the
            // entire list
            notifyItemRangeInserted(0, newSize)
        } else {
            // Rows present in both sizes are rebound, then the difference is removed or inserted
            // at the tail. For example, 5 old and 3 new rows change 0 to 2 and remove 3 and 4.
            notifyItemRangeChanged(0, minOf(oldSize, newSize))
            if (oldSize > newSize) {
                notifyItemRangeRemoved(newSize, oldSize - newSize)
            } else if (newSize > oldSize) {
                notifyItemRangeInserted(oldSize, newSize - oldSize)
            }
        }
    }

    var onSelectListener: OnSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVH {
        val ivb = ItemShareSpotFeedChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemVH(ivb)
    }

    override fun onBindViewHolder(holder: ItemVH, position: Int) {
        holder.setDetails(dataList[position])
    }

    /**
     * Selection taps post PAYLOAD_SELECTION_CHANGED so only the radio button is rebound. A payload
     * with any other value updates nothing, while no payload falls back to the full bind.
     */
    override fun onBindViewHolder(holder: ItemVH, position: Int, payloads: MutableList<Any?>) {
        if (ObjectHelper.isNotEmpty(payloads)) {
            for (payload in payloads) {
                if (payload == PAYLOAD_SELECTION_CHANGED) {
                    holder.updateSelection(dataList[position])
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int{
        return ObjectHelper.getSize(dataList)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filteredList = ArrayList<ShareFeedChatModel>()
                // A null constraint skips this block and yields an empty result, while an empty
                // one restores the full list. Matching is a case-insensitive substring test, so
                // "ab" matches "Lab Chat".
                constraint?.let {
                    if (ObjectHelper.isEmpty(it)) {
                        filteredList.addAll(originalDataList)
                    } else {
                        for (listItem in originalDataList) {
                            if (listItem.name.lowercase()
                                    .contains(it.toString().lowercase())) {
                                filteredList.add(listItem)
                            }
                        }
                    }
                }
                val fr = FilterResults()
                fr.values = filteredList
                fr.count = ObjectHelper.getSize(filteredList)
                return fr
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                results?.let {
                    // Runs after performFiltering and replaces the shown rows with the matches.
                    updateData(it.values as ArrayList<ShareFeedChatModel>)
                }
            }

        }
    }

    inner class ItemVH(private val binding : ItemShareSpotFeedChatBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The theme is applied once when the holder is created, not on every bind.
            GenericSpotThemeImpl.getInstance(binding.root.context).shareFromOtherAppSpotListItem(binding.root)
        }

        fun setDetails(data: ShareFeedChatModel) {
            binding.tvTitle.text = data.name
            updateSelection(data)
            binding.ivSpotLogo.setDetails(
                ProfileDetails().apply {
                    imageUrl = data.imageUrl
                    initial = data.name
                    radius = R.dimen.dimen_16
                    // Type 2 gets the group placeholder and type 1 the chat placeholder; any other
                    // type leaves defIcon unset here.
                    if(data.type==2) {
                        defIcon = R.drawable.ic_group_placeholder_iv
                    } else if(data.type==1) {
                        defIcon = R.drawable.ic_chatlist_placeholder
                    }
                }
            )
            // Both the radio button and the whole row toggle selection, and the listeners are
            // reassigned on every bind.
            binding.rbSelection.setOnClickListener {
                selectionChanged()
            }
            binding.root.setOnClickListener {
                selectionChanged()
            }
        }


        private fun selectionChanged() {
            // With nothing selected, the tapped row is selected; tapping the selected row clears
            // it; tapping another row moves the selection. For example, with A selected at 0, a
            // tap on B at 2 clears A, refreshes rows 0 and 2 and fires onSelect(B), and tapping B
            // again fires onDeselect.
            if (ObjectHelper.isEmpty(selectedId)) {
                dataList[bindingAdapterPosition].run {
                    isSelected = true
                    selectedId = id
                    notifyItemChanged(bindingAdapterPosition,
                        PAYLOAD_SELECTION_CHANGED)
                }
            } else {
                getSelectedModel()?.run {
                    isSelected = false
                    val idx = getSelectedIdx(this)
                    // The old selection may be filtered out of dataList, in which case its flag is
                    // cleared but there is no row to refresh.
                    if (idx > -1) {
                        notifyItemChanged(idx, PAYLOAD_SELECTION_CHANGED)
                    }
                    if (idx == bindingAdapterPosition) {
                        selectedId = null
                    } else {
                        dataList[bindingAdapterPosition].run {
                            isSelected = true
                            selectedId = id
                            notifyItemChanged(bindingAdapterPosition,
                                PAYLOAD_SELECTION_CHANGED)
                        }
                    }
                }
            }
            // The listener is told only after the flags and selectedId are settled.
            if (ObjectHelper.isEmpty(selectedId)) {
                onSelectListener?.onDeselect()
            } else {
                getSelectedModel()?.let {
                    onSelectListener?.onSelect(it)
                }
            }
        }

        private fun getSelectedModel(): ShareFeedChatModel? {
            // Searches the full list, so a selection hidden by the current filter is still found.
            for (dataItem in originalDataList) {
                if (dataItem.isSelected) {
                    return dataItem
                }
            }
            return null
        }

        private fun getSelectedIdx(selectedModel: ShareFeedChatModel): Int {
            // Matches by id and returns -1 when the item is not among the shown rows.
            for ((idx, dataItem) in dataList.withIndex()) {
                if (ObjectHelper.isSame(selectedModel.id, dataItem.id)) {
                    return idx
                }
            }
            return -1
        }

        fun updateSelection(data: ShareFeedChatModel) {
            binding.rbSelection.isChecked = data.isSelected
        }
    }

    /**
     * Reports selection to the host; onDeselect fires when the current selection is toggled off.
     */
    interface OnSelectListener {
        fun onSelect(model: ShareFeedChatModel)
        fun onDeselect()
    }

    companion object {
        const val PAYLOAD_SELECTION_CHANGED = "payload_selection_changed"
    }
}
