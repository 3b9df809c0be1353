/*
 * Runnable with the same steps as BlockUserUiUpdate: redraws the block layout from chat data, then
 * re-enables the block label.
 */
package com.garrivik.milestone.fragments

class UnBlockUserUiUpdate(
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
