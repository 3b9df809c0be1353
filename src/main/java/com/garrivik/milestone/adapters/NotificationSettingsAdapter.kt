/*
 * Lists notification settings under group and sub-group headers and collects which settings are
 * switched on. Each NotificationUIModel subtype maps to its own view type and holder, and
 * onBindViewHolder casts the model according to the holder's kind, so the two mappings must stay
 * in step. Each setting's checked state is kept in valuesArray, keyed by list position: addItem
 * seeds it, a tap on a setting row flips it, and getNotificationSettingsState reads it back into
 * JSON. Settings passed in through the constructor list have no entry and read as unchecked until
 * tapped.
 */
package com.garrivik.milestone.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.garrivik.milestone.notifications.NotificationSetting
import com.garrivik.milestone.notifications.NotificationUIModel
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ExcludeGenerated
import com.belvelor.common.databinding.FragmentNotificationGroupBinding
import com.belvelor.common.databinding.FragmentNotificationSubgroupBinding
import com.belvelor.common.databinding.FragmentNotificationTitleBinding

class NotificationSettingsAdapter(private val context: Context, var notificationUIModels: MutableList<NotificationUIModel>, private val appTheme: AppTheme)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keys are adapter positions, not setting keys, so a flag belongs to a setting only while the
     * models keep their positions.
     */
    private val valuesArray = SparseBooleanArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            GROUP_VIEW_TYPE -> {
                val binding = FragmentNotificationGroupBinding.inflate(inflater, parent, false)
                NotificationGroupViewHolder(binding)
            }
            SUB_GROUP_VIEW_TYPE -> {
                val binding = FragmentNotificationSubgroupBinding.inflate(inflater, parent, false)
                NotificationSubGroupViewHolder(binding)
            }
            SETTING_VIEW_TYPE -> {
                val binding = FragmentNotificationTitleBinding.inflate(inflater, parent, false)
                NotificationSettingViewHolder(binding)
            }
            else -> {
                super.createViewHolder(parent, viewType)
            }
        }
    }

    override fun getItemCount(): Int {
        return notificationUIModels.size
    }

    /**
     * Group, SubGroup and Setting give 0, 1 and 2, which onCreateViewHolder turns into the
     * matching binding and holder.
     */
    override fun getItemViewType(position: Int): Int {
        val notificationUIModel = notificationUIModels[position]
        return when (notificationUIModel) {
            is NotificationUIModel.Group -> GROUP_VIEW_TYPE
            is NotificationUIModel.SubGroup -> SUB_GROUP_VIEW_TYPE
            is NotificationUIModel.Setting -> SETTING_VIEW_TYPE
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NotificationGroupViewHolder -> {
                val group = notificationUIModels[position] as NotificationUIModel.Group
                holder.bind(group.headerName)
            }
            is NotificationSubGroupViewHolder -> {
                val subGroup = notificationUIModels[position] as NotificationUIModel.SubGroup
                holder.bind(subGroup.groupLabel)
            }
            is NotificationSettingViewHolder -> {
                val setting = notificationUIModels[position] as NotificationUIModel.Setting
                holder.bind(setting.notificationSetting, position)
            }
        }
    }

    /**
     * indexOf finds the first equal entry, so the position is the new last index only when no
     * equal model was already listed; the seeded flag and the insert notice both use that
     * position.
     */
    fun addItem(notificationUIModel: NotificationUIModel) {
        notificationUIModels.add(notificationUIModel)
        val position = notificationUIModels.indexOf(notificationUIModel)
        if (notificationUIModel is NotificationUIModel.Setting) {
            valuesArray.put(position, notificationUIModel.notificationSetting.value)
        }
        notifyItemInserted(position)
    }

    /**
     * Adds one boolean property per setting, named by keyName and taken from valuesArray at the
     * setting's position, or false if there is no entry. Example: a setting at position 3 tapped
     * once from false gives keyName: true. If two settings share a keyName, the later one's value
     * is kept.
     */
    fun getNotificationSettingsState(): JsonObject {
        val json = JsonObject()
        notificationUIModels.filterIsInstance<NotificationUIModel.Setting>().forEach {
            json.addProperty(it.notificationSetting.keyName, valuesArray.get(notificationUIModels.indexOf(it), false))
        }
        return json
    }

    inner class NotificationGroupViewHolder(val mBinding: FragmentNotificationGroupBinding)
        : RecyclerView.ViewHolder(mBinding.root) {

        /**
         * Group and sub-group rows both use the theme's dark text colour on its tertiary light
         * background.
         */
        fun bind(headerName: String) {
            ColoriseUtil.coloriseText(mBinding.groupName, appTheme.darkTextColor)
            ColoriseUtil.coloriseBackgroundView(mBinding.root, appTheme.tertiaryLightColor)
            setGroupName(headerName)
        }

        @ExcludeGenerated
        fun setGroupName(headerName: String) {
            mBinding.groupName.text = headerName
        }
    }

    inner class NotificationSubGroupViewHolder(val mBinding: FragmentNotificationSubgroupBinding)
        : RecyclerView.ViewHolder(mBinding.root) {

        fun bind(headerName: String) {
            ColoriseUtil.coloriseText(mBinding.subGroupName, appTheme.darkTextColor)
            ColoriseUtil.coloriseBackgroundView(mBinding.root, appTheme.tertiaryLightColor)
            setSubGroupName(headerName)
        }

        @ExcludeGenerated
        fun setSubGroupName(headerName: String) {
            mBinding.subGroupName.text = headerName
        }
    }

    inner class NotificationSettingViewHolder(val mBinding: FragmentNotificationTitleBinding)
        : RecyclerView.ViewHolder(mBinding.root) {

        @ExcludeGenerated
        fun bind(notificationSetting: NotificationSetting, position: Int) {
            ColoriseUtil.coloriseText(mBinding.notificationSettingsName, appTheme.darkTextColor)
            // The first state set matches unchecked (a negated attribute) and the second matches
            // checked, so the box tints darkTextColor when off and primaryColor when on.
            val colorStateList = ColorStateList(
                    arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                    intArrayOf(appTheme.darkTextColor, appTheme.primaryColor))
            CompoundButtonCompat.setButtonTintList(mBinding.notificationSettingsCheckbox, colorStateList)
            mBinding.notificationSettingsName.text = notificationSetting.name
            mBinding.notificationSettingsCheckbox.tag = notificationSetting.keyName
            // Reads the stored flag rather than notificationSetting.value, so a setting not added
            // through addItem shows unchecked.
            mBinding.notificationSettingsCheckbox.isChecked = valuesArray.get(position, false)
            // The listener keeps the position from this bind; a tap flips the stored flag and
            // copies it to the checkbox directly, so the saved state and the view agree without a
            // redraw.
            mBinding.root.setOnClickListener {
                val state = valuesArray.get(position, false)
                valuesArray.put(position, state.not())
                mBinding.notificationSettingsCheckbox.isChecked = state.not()
            }
        }
    }

    /**
     * These values must stay distinct, because getItemViewType and onCreateViewHolder choose the
     * row kind by them.
     */
    companion object {
        const val GROUP_VIEW_TYPE = 0
        const val SUB_GROUP_VIEW_TYPE = 1
        const val SETTING_VIEW_TYPE = 2
    }
}
