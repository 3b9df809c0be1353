/*
 * Shows the mute layout as enabled, fully opaque and clickable.
 */
package com.garrivik.milestone.fragments

fun GroupDetailFragment.showMuteEnabled(groupData: GroupDetailFragment.Info) {
    setMuteLayout(groupData, true)
    binding.llMute.alpha = 1.0f
    binding.llMute.isEnabled = true
}
