/*
 * Builds the whole screen in code and lets the shared view model drive it. onCreateView lays out
 * the column and the bottom sheet. onViewCreated then seeds the filter options, adds the map as a
 * child fragment into the named container, starts the sheet hidden and subscribes to the view
 * model's sheet actions. Taps anywhere on the screen become actions sent to the view model, and
 * the observers here turn the actions that come back into sheet states and item or cluster
 * selections. Closing goes the same way, so every close path clears the selections in one place.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.clustering.ClusterItem
import com.pelviza.dimensions.enterprise.mapping.presentation.MappingSharedViewModel.Action
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.filters.FilterOptions
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.maps.GoogleMapFragment
import com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.BottomSheetListAdapter
import com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.BottomSheetView
import com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.OnBottomSheetItemClickedListener
import com.pelviza.dimensions.enterprise.mapping.utils.MappingLogger
import com.pelviza.dimensions.enterprise.mapping.utils.getStringId
import com.pelviza.dimensions.enterprise.mapping.utils.getViewId
import com.pelviza.dimensions.enterprise.mapping.utils.isTablet

/**
 * The punch map screen: an optional top bar (back, filter, legend), the map, and the bottom sheet
 * that details a tapped marker or cluster. With the top bar the map shows a timecard's punches;
 * without it, the known places around the user.
 */
open class PunchMapFragment : BaseFragment() {

    /**
     * Read from the arguments that newInstance sets; missing arguments or a missing key both mean
     * no top bar.
     */
    private val showTopBar: Boolean by lazy { arguments?.getBoolean(SHOW_TOP_BAR, false) ?: false }

    /**
     * Assigned in onCreateView; reading it before then throws, because it is lateinit.
     */
    lateinit var bottomSheetView: BottomSheetView
        private set

    /**
     * The column holds the optional top bar above the map container, which has height 0 and weight
     * 1 so it takes all the height the bar leaves. The sheet is added to the CoordinatorLayout
     * after the column, so it is drawn over the map.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (showTopBar) column.addView(createTopBar())
        // The container's id comes from a resource name, and onViewCreated looks up the same name
        // to place the map fragment, so both must resolve to the same id.
        column.addView(
            FrameLayout(context).apply { id = context.getViewId(MAP_CONTAINER) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        )

        bottomSheetView = BottomSheetView(context)
        return CoordinatorLayout(context).apply {
            addView(column, CoordinatorLayout.LayoutParams(MATCH, MATCH))
            addView(bottomSheetView, CoordinatorLayout.LayoutParams(MATCH, MATCH))
        }
    }

    /**
     * Each button only sends its action to the view model; what back, filter and legend do is
     * decided by whoever observes those actions.
     */
    private fun createTopBar(): View {
        val context = requireContext()
        fun button(name: String, action: Action) = Button(context).apply {
            text = context.getString(context.getStringId(name))
            setOnClickListener { viewModel.sendAction(action) }
        }
        return LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(button(STRING_BACK, Action.NavigateBack))
            // An empty view with weight 1 takes up the free width, which pushes filter and legend
            // to the end of the bar and leaves back at the start.
            addView(View(context), LinearLayout.LayoutParams(0, 0, 1f))
            addView(button(STRING_FILTER, Action.ShowFilter))
            addView(button(STRING_LEGEND, Action.ShowLegend))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Punch markers show only once filter options exist, so the map starts with all punches
        if (viewModel.filterOptions.value == null) {
            viewModel.postFilterOptions(FilterOptions())
        }

        // Only on a fresh creation. After recreation the child fragment manager brings back the
        // map fragment under MAP_FRAGMENT_TAG, and replacing it here would throw that map away for
        // a new one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(requireContext().getViewId(MAP_CONTAINER), GoogleMapFragment.newInstance(showTopBar), MAP_FRAGMENT_TAG)
                .commit()
        }

        // Hideable is set first, because a behaviour that is not hideable does not accept the
        // hidden state set next.
        bottomSheetView.bottomSheetBehavior.isHideable = true
        bottomSheetView.behaviourState = BottomSheetBehavior.STATE_HIDDEN
        // Closing is sent as an action instead of being handled here, so the close observer in
        // listenToLiveData does the hiding and clearing for every kind of close.
        bottomSheetView.setOnCloseListener { viewModel.sendAction(Action.CloseBottomSheetModal) }

        listenToLiveData()
    }

    private fun listenToLiveData() {
        // A row tapped in a cluster list opens that item's details with focus true; a tapped
        // marker, observed just below, opens them with focus false.
        val itemClickListener = OnBottomSheetItemClickedListener { item -> showDetails(item, focus = true) }

        viewModel.actionShowBottomSheetModal.observe(viewLifecycleOwner) { action ->
            showDetails(action.clusterItem, focus = false)
        }

        // The cluster is selected without focus, and its items are copied into a list for the
        // adapter. The sheet then switches to list mode and opens collapsed.
        viewModel.actionShowClusterBottomSheetModal.observe(viewLifecycleOwner) { action ->
            MappingLogger.log("Showing cluster of ${action.cluster.size} items", LOG_TAG)
            viewModel.selectCluster(action.cluster, false)
            bottomSheetView.initRecycler(
                BottomSheetListAdapter(action.cluster.items.toList(), itemClickListener),
                requireContext().isTablet()
            )
            openBottomSheet()
        }

        // Hides the sheet, then clears the item selection and the cluster selection, both without
        // focus.
        viewModel.actionCloseBottomSheetModal.observe(viewLifecycleOwner) {
            bottomSheetView.behaviourState = BottomSheetBehavior.STATE_HIDDEN
            viewModel.selectClusterItem(null, false)
            viewModel.selectCluster(null, false)
        }
    }

    /**
     * The item is selected first. The sheet is then switched to its details mode, filled and
     * opened, and accessibility focus moves to the item's title last. A null title falls back to
     * an empty string.
     */
    private fun showDetails(item: ClusterItem, focus: Boolean) {
        viewModel.selectClusterItem(item, focus)
        bottomSheetView.initDetails()
        bottomSheetView.setDetails(item)
        openBottomSheet()
        bottomSheetView.focusAccessibility(item.title ?: "")
    }

    private fun openBottomSheet() {
        bottomSheetView.setAutomationFocus(true)
        // Collapsed is the peek state: the sheet shows but is not expanded.
        bottomSheetView.behaviourState = BottomSheetBehavior.STATE_COLLAPSED
    }

    companion object {
        private const val LOG_TAG = "PunchMapFragment"
        private const val SHOW_TOP_BAR = "SHOW_TOP_BAR"
        /**
         * Tag the map fragment is added under, by which the child fragment manager keeps it across
         * recreation.
         */
        private const val MAP_FRAGMENT_TAG = "google_map_fragment"
        private const val STRING_BACK = "mapping_back"
        private const val STRING_FILTER = "mapping_filter"
        private const val STRING_LEGEND = "mapping_legend"
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val MAP_CONTAINER = "punchmap_map_container"

        /**
         * The only place SHOW_TOP_BAR is set; a fragment built with the plain constructor shows no
         * top bar.
         */
        fun newInstance(showTopBar: Boolean): PunchMapFragment =
            PunchMapFragment().apply { arguments = bundleOf(SHOW_TOP_BAR to showTopBar) }
    }
}
