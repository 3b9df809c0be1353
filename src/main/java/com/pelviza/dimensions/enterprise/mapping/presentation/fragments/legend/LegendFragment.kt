/*
 * Shows a legend for the currently shown location data and closes on the close button. It observes
 * the view model's location data for the life of the fragment's view. Each update passes the
 * punches through the view model's user filter and gives the legend view a new LocationData. That
 * object keeps the selected period and known places but holds only the filtered punches.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.fragments.legend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton

import com.pelviza.dimensions.enterprise.mapping.dto.js.LocationData
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.BaseFragment
import com.pelviza.dimensions.enterprise.mapping.presentation.views.legend.LegendView
import com.pelviza.dimensions.enterprise.mapping.utils.getLayoutId

open class LegendFragment : BaseFragment() {
    open val closeBtn: AppCompatImageButton by bindView(BUTTON_CLOSE)
    open val legendView: LegendView by bindView(VIEW_LEGEND)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(requireContext().getLayoutId(LAYOUT_ID), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Open hook around the superclass call, run before the close listener and observer are set
        // up.
        doSuper(view, savedInstanceState)

        closeBtn.setOnClickListener { closeFragment() }

        // Tied to the view lifecycle, so updates stop when the view is destroyed. Every emission
        // rebuilds the legend data, so filter changes show up on the next update.
        viewModel.locationData.observe(viewLifecycleOwner) { data ->
            val punches = viewModel.filterUsersPunches(data.punches)
            legendView.setData(LocationData(data.selectedPeriod, punches, data.knownPlaces))
        }
    }

    open fun doSuper(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun newInstance() = LegendFragment()
        private const val LAYOUT_ID = "fragment_legend_punchmap"
        const val LEGEND_DIALOG_TAG = "legend_dialog"

        //ids
        private const val BUTTON_CLOSE = "close_button"
        private const val VIEW_LEGEND = "view_legend"
    }
}
