/*
 * Shows a bottom sheet with two actions, opening the user directory and starting group creation.
 * Each row is shown or hidden from the current spot settings in SpotHomeUtilsMemoryCache.
 * onViewCreated sets visibility, applies the theme and registers this fragment as the click
 * listener, and onDestroyView removes it. A click opens the matching fragment through
 * FragmentUtils and then dismisses the sheet.
 */
package com.garrivik.milestone.home.chats.tabs.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.user.directory.UserDirectoryFragment
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.belvelor.common.R

class ChatOptionsBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {

    var bottomSheetCustomCallbacks: BottomSheetCustomCallbacks? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_chat_options_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentSpotDetails = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
        // True only when spot info is loaded and its preferences explicitly set chatEnabled to
        // false. Missing info or null preferences make the comparison false, so the directory row
        // stays visible.
        val chatDisabledOrOneToOneDisabled = currentSpotDetails != null && currentSpotDetails.preferences?.chatEnabled == false

        if (!chatDisabledOrOneToOneDisabled) {
            view.findViewById<View>(R.id.ll_user_directory).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.ll_user_directory).visibility = View.GONE
        }

        if (SpotHomeUtilsMemoryCache.getInstance().isGroupCRUDEnabled()) {
            view.findViewById<View>(R.id.ll_create_chat_group).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.ll_create_chat_group).visibility = View.GONE
        }

        // Applies spot theme styling to the inflated layout after the row visibility is settled.
        GenericSpotThemeImpl.getInstance(activity).chatOptionsBottomSheet(view)
        setListeners()
    }

    override fun onDestroyView() {
        // Clears the listeners before the view is torn down, so the rows no longer reference this
        // fragment.
        removeListeners()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.ll_user_directory) {
            openUserDirectory()
        } else if (id == R.id.ll_create_chat_group) {
            openGroupCreateFragment()
        }
        // Dismisses on every click, including an id that matches neither row.
        dismiss()
    }

    private fun setListeners() {
        // view is the layout returned from onCreateView; the let skips the wiring only if it is
        // null.
        view?.let {
            it.findViewById<View>(R.id.ll_user_directory).setOnClickListener(this)
            it.findViewById<View>(R.id.ll_create_chat_group).setOnClickListener(this)
        }
    }

    private fun removeListeners() {
        view?.let {
            it.findViewById<View>(R.id.ll_user_directory).setOnClickListener(null)
            it.findViewById<View>(R.id.ll_create_chat_group).setOnClickListener(null)
        }
    }

    private fun openUserDirectory() {
        // Without an attached activity the directory cannot be added, so the click only dismisses
        // the sheet.
        if (activity == null) return

        FireBaseUtil.getInstance().triggerEvent("menu_user_directory_click")
        val bundle = Bundle()
        // Marks chat as the origin in the arguments passed to UserDirectoryFragment.
        bundle.putString("FROM_WHERE", "FROM_CHAT")
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, UserDirectoryFragment::class.java, bundle, true, false)
    }

    private fun openGroupCreateFragment() {
        val bundle = Bundle()
        bundle.putInt("groupStyle", 11)
        // The last flag follows BaseApplication.configDetails.isEmbeddedMode, whereas
        // openUserDirectory always passes false.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, GroupCreateFragment::class.java, bundle, true, BaseApplication.configDetails.isEmbeddedMode)
    }
}
