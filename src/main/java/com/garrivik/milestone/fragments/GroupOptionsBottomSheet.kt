/*
 * Bottom sheet that offers two rows, create group and join group, each shown or hidden from the
 * cached spot settings. When the view is created, the rows get their visibility, the theme is
 * applied to the inflated root, and the sheet registers itself as the click listener for both
 * rows. The listeners are removed again before the view is destroyed. A click on a row adds the
 * matching fragment to the host activity. Every click dismisses the sheet.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.FragmentUtils
import com.belvelor.common.R

class GroupOptionsBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {

    companion object {
        const val KEY_GROUP_STYLE = "groupStyle"
    }

    var bottomSheetCustomCallbacks: BottomSheetCustomCallbacks? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_bottom_sheet_group_options_dialog,
                container,
                false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentSpotInfo = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
        // The create row depends only on isGroupCRUDEnabled and not on the groupsEnabled
        // preference checked below.
        if (SpotHomeUtilsMemoryCache.getInstance().isGroupCRUDEnabled()) {
            view.findViewById<View>(R.id.ll_create_group).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.ll_create_group).visibility = View.GONE
        }
        // Join is hidden only when groups are explicitly disabled
        if (currentSpotInfo?.preferences?.groupsEnabled != false) {
            view.findViewById<View>(R.id.ll_join_group).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.ll_join_group).visibility = View.GONE
        }
        // Theming gets the whole inflated root after both rows have their final visibility.
        GenericSpotThemeImpl.getInstance(activity).groupOptionsBottomSheet(view)
        setListeners()
    }

    override fun onDestroyView() {
        // Setting the listeners to null means the row views no longer reference this sheet once
        // its view is torn down.
        removeListeners()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        // A null view or an id other than the two rows opens nothing, but the sheet is still
        // dismissed below.
        if (viewId != null) {
            when (viewId) {
                R.id.ll_create_group -> {
                    openGroupCreateFragment()
                }
                R.id.ll_join_group -> {
                    openJoinGroupFragment()
                }
            }
        }
        // The target fragment is requested first, so it still loads after this sheet closes.
        dismiss()
    }

    private fun setListeners() {
        view?.findViewById<View>(R.id.ll_create_group)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.ll_join_group)?.setOnClickListener(this)
    }

    private fun removeListeners() {
        view?.findViewById<View>(R.id.ll_create_group)?.setOnClickListener(null)
        view?.findViewById<View>(R.id.ll_join_group)?.setOnClickListener(null)
    }

    private fun openJoinGroupFragment() {
        // If the sheet is no longer attached to an activity, nothing is opened.
        activity?.let {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(it as Activity, ExploreListFragment::class.java,
                null,
                true,
                false)
        }
    }

    private fun openGroupCreateFragment() {
        val bundle = Bundle()
        // GroupCreateFragment receives the group style 10 under KEY_GROUP_STYLE.
        bundle.putInt(KEY_GROUP_STYLE, 10)
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity,
                GroupCreateFragment::class.java,
            bundle,
            true,
            false)
    }
}
