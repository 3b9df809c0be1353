/*
 * Shows a dialog for choosing punch map filters and returns the choice through the shared view
 * model. On opening, it copies the view model's current FilterOptions into a radio group (all,
 * exceptions, comments, edited), the in/out checkboxes and a points-of-interest checkbox.
 * Listeners keep the "all punches" radio and the in/out checkboxes in step, but only for changes
 * made by the user. Apply reads the widget states back into a new FilterOptions and posts it
 * before closing. Close and cancel close without posting anything.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.fragments.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.ViewCompat

import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.BaseFragment
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.filters.FilterOptions.PunchAllFilters
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.filters.FilterOptions.PunchesFilters
import com.pelviza.dimensions.enterprise.mapping.utils.getLayoutId

open class FilterDialogFragment : BaseFragment() {
    open val allPunches: RadioButton by bindView(RADIO_ALL_PUNCHES)
    open val inPunches: CheckBox by bindView(CHECKBOX_IN_PUNCHES)
    open val outPunches: CheckBox by bindView(CHECKBOX_OUT_PUNCHES)
    open val punchesWithExceptions: RadioButton by bindView(PUNCHES_WITH_EXCEPTIONS)
    open val punchesWithComments: RadioButton by bindView(PUNCHES_WITH_COMMENTS)
    open val editedPunches: RadioButton by bindView(EDITED_PUNCHES)
    open val pointsOfInterest: CheckBox by bindView(POINTS_OF_INTEREST)
    open val radioGroup: RadioGroup by bindView(PUNCHES_RADIO_GROUP)

    open val closeBtn: AppCompatImageButton by bindView(BUTTON_CLOSE)
    open val applyBtn: AppCompatButton by bindView(BUTTON_APPLY)
    open val cancelBtn: AppCompatButton by bindView(BUTTON_CANCEL)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is found by resource name at runtime and is not attached to the container
        // here.
        return inflater.inflate(requireContext().getLayoutId(LAYOUT_ID), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The superclass setup runs before any bound view is used below.
        callSuper(view, savedInstanceState)

        viewModel.filterOptions.value?.let { setCheckBoxesState(it) }

        closeBtn.setOnClickListener { closeFragment() }
        applyBtn.setOnClickListener { closeFragmentWithResult() }
        cancelBtn.setOnClickListener { closeFragment() }

        applyCheckboxListeners()

        setAccessibilitySettings()
    }

    /**
     * Puts the super call in an open method so it can be overridden apart from the rest of
     * onViewCreated.
     */
    open fun callSuper(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Only the four radio buttons get the delegate; the checkboxes keep default accessibility
     * behaviour.
     */
    private fun setAccessibilitySettings() {
        setAccessibilitySetting(allPunches)
        setAccessibilitySetting(punchesWithComments)
        setAccessibilitySetting(punchesWithExceptions)
        setAccessibilitySetting(editedPunches)
    }

    private fun setAccessibilitySetting(radioButton: RadioButton) {
        ViewCompat.setAccessibilityDelegate(radioButton, AccessibilitySettingDelegate(radioButton, this))
    }

    private fun setCheckBoxesState(filterOptions: FilterOptions) {
        // NONE reaches the else branch and leaves every radio button as the layout defines it.
        when (filterOptions.punchesFilters) {
            PunchesFilters.ALL -> allPunches.isChecked = true
            PunchesFilters.EXCEPTIONS -> punchesWithExceptions.isChecked = true
            PunchesFilters.COMMENTS -> punchesWithComments.isChecked = true
            PunchesFilters.EDITED -> editedPunches.isChecked = true
            else -> Unit
        }

        inPunches.isChecked = filterOptions.punchesAllFilters.inPunches
        outPunches.isChecked = filterOptions.punchesAllFilters.outPunches
        // The stored flag means "hide", so the checkbox shows its inverse.
        pointsOfInterest.isChecked = !filterOptions.hidePointsOfInterest
    }

    private fun applyCheckboxListeners() {
        // isPressed or accessibility focus marks a change as user-made. A user picking "All" ticks
        // both In and Out. Losing the check for any reason, such as another radio being chosen,
        // clears both. A programmatic check from inOutPunchListener leaves them alone, so ticking
        // only In keeps Out off.
        allPunches.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked && (buttonView.isPressed || buttonView.isAccessibilityFocused)){
                inPunches.isChecked = true
                outPunches.isChecked = true
            } else if (!isChecked) {
                inPunches.isChecked = false
                outPunches.isChecked = false
            }
        }

        // inPunches and outPunches checkboxes update
        inPunches.setOnCheckedChangeListener(inOutPunchListener)
        outPunches.setOnCheckedChangeListener(inOutPunchListener)
    }

    /**
     * Shared by both checkboxes and acts only on user changes. "All" is checked while at least one
     * of In/Out is ticked. Example: both are ticked and the user unticks Out, so In is still on
     * and "All" stays checked. If the user then unticks In, the whole radio group is cleared.
     */
    val inOutPunchListener =
        CompoundButton.OnCheckedChangeListener { buttonView, _ ->
            if (buttonView.isPressed || buttonView.isAccessibilityFocused) {
                val inOutChecked = inPunches.isChecked || outPunches.isChecked
                if (!inOutChecked) {
                    radioGroup.clearCheck()
                }
                allPunches.isChecked = inOutChecked
            }
        }

    fun closeFragmentWithResult() {
        // Builds the result from the live widget states through the getters below; the
        // points-of-interest flag is inverted back to "hide".
        viewModel.postFilterOptions(FilterOptions(punchesFilters, punchAllFilters, !pointsOfInterest.isChecked))
        closeFragment()
    }

    private val punchesFilters: PunchesFilters
        get() =
            when {
                allPunches.isChecked -> PunchesFilters.ALL
                punchesWithExceptions.isChecked -> PunchesFilters.EXCEPTIONS
                punchesWithComments.isChecked -> PunchesFilters.COMMENTS
                editedPunches.isChecked -> PunchesFilters.EDITED
                else -> PunchesFilters.NONE
            }

    private val punchAllFilters: PunchAllFilters
        get() = PunchAllFilters(inPunches.isChecked, outPunches.isChecked)

    companion object {
        fun newInstance() = FilterDialogFragment()
        private const val LAYOUT_ID = "fragment_dialog_filter"

        //ids
        private const val RADIO_ALL_PUNCHES = "all_punches"
        private const val CHECKBOX_IN_PUNCHES = "in_punches"
        private const val CHECKBOX_OUT_PUNCHES = "out_punches"
        private const val PUNCHES_WITH_EXCEPTIONS = "punches_with_exceptions"
        private const val PUNCHES_WITH_COMMENTS = "punches_with_comments"
        private const val EDITED_PUNCHES = "edited_punches"
        private const val POINTS_OF_INTEREST = "points_of_interest"
        private const val PUNCHES_RADIO_GROUP = "punches_radio_group"

        private const val BUTTON_CLOSE = "close_button"
        private const val BUTTON_APPLY = "apply_button"
        private const val BUTTON_CANCEL = "cancel_button"

        // Public tag for finding this dialog in the fragment manager.
        const val FILTER_DIALOG_TAG = "filter_dialog"

        private const val STRING_SELECT = "mapping_select"
    }
}
