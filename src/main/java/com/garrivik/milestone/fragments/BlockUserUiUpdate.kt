/*
 * Runnable that redraws the block layout from the given chat data, then re-enables the block label
 * at full opacity.
 */
package com.garrivik.milestone.fragments

class BlockUserUiUpdate(
    private val fragment: GroupDetailFragment,
    private val chatData: GroupDetailFragment.Info
) :
    Runnable {
    override fun run() {
        fragment.setBlockLayout(chatData, true)
        fragment.binding.tvBlock.alpha = 1.0f
        fragment.binding.tvBlock.isEnabled = true
    }
}
