/*
 * Declares the callback a poll option row uses to report a tap, with the selection state it asks
 * for and the tapped option.
 */
package com.garrivik.milestone.adapters

import com.garrivik.milestone.models.PollAnswerOption

interface OnPollOptionSelectedListener {
    fun onPollSelected(isSelected: Boolean, pollAnswerOption: PollAnswerOption)
}
