/*
 * Hides the block row and divider and shows the exit and member-list rows with their dividers, the
 * inverse of ShowBlockHideExit. Mute and enabled states stay unchanged.
 */
package com.garrivik.milestone.fragments

import android.view.View

import com.belvelor.common.databinding.GroupMemberDetailBinding

class HideBlockShowExit(
    private val fragment: GroupDetailFragment
) {

    fun run(): GroupMemberDetailBinding {
        fragment.binding.apply {
            llBlock.visibility = View.GONE
            dividerBlock.visibility = View.GONE
            llExit.visibility = View.VISIBLE
            dividerExit.visibility = View.VISIBLE
            llMemberlist.visibility = View.VISIBLE
            dividerProfileMl.visibility = View.VISIBLE
        }
        return fragment.binding
    }

}
