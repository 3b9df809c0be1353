/*
 * Greys out and disables the block and mute rows while keeping them visible, and hides the exit
 * and member-list rows with their dividers. Returns the fragment's binding.
 */
package com.garrivik.milestone.fragments

import android.view.View

import com.belvelor.common.databinding.GroupMemberDetailBinding

class DisableBlockAndMute(
    private val fragment: GroupDetailFragment
) {
    fun run(): GroupMemberDetailBinding {
        fragment.binding.apply {
            llBlock.apply {
                isEnabled = false
                alpha = 0.3f
                // With the listener dropped, no handler fires even if the row is re-enabled later
                // without a new one.
                setOnClickListener(null)
                visibility = View.VISIBLE
            }
            llMute.apply {
                isEnabled = false
                alpha = 0.3f
                setOnClickListener(null)
                visibility = View.VISIBLE
            }
            dividerBlock.visibility = View.VISIBLE
            llExit.visibility = View.GONE
            dividerExit.visibility = View.GONE
            llMemberlist.visibility = View.GONE
            dividerProfileMl.visibility = View.GONE
        }
        return fragment.binding
    }

}
