/*
 * Shows the block row and divider and hides the exit and member-list rows with their dividers, the
 * inverse of HideBlockShowExit. Mute and enabled states stay unchanged.
 */
package com.garrivik.milestone.fragments

import android.view.View

import com.belvelor.common.databinding.GroupMemberDetailBinding

class ShowBlockHideExit(
    private val fragment: GroupDetailFragment
) {

    fun run(): GroupMemberDetailBinding {
        fragment.binding.apply {
            llBlock.visibility = View.VISIBLE
            dividerBlock.visibility = View.VISIBLE
            llExit.visibility = View.GONE
            dividerExit.visibility = View.GONE
            llMemberlist.visibility = View.GONE
            dividerProfileMl.visibility = View.GONE
        }
        return fragment.binding
    }

}
