/*
 * Hosts the punch map screen. On first creation it reads LocationData from MapInputDataStorage,
 * using the key passed in the intent extras, and puts a PunchMapFragment on the back stack; the
 * fragment shows a top bar only when some punch has a location. After that, the shared view model
 * drives the screen through its action LiveData. The activity answers by posting the stored data,
 * by adding filter or legend fragments over the map, or by clearing the storage and going back.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.pelviza.dimensions.enterprise.mapping.dto.MapInputDataStorage
import com.pelviza.dimensions.enterprise.mapping.dto.js.LocationData
import com.pelviza.dimensions.enterprise.mapping.dto.js.User
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.PunchMapFragment
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.filters.FilterDialogFragment
import com.pelviza.dimensions.enterprise.mapping.presentation.fragments.legend.LegendFragment
import com.pelviza.dimensions.enterprise.mapping.utils.MappingLogger
import com.pelviza.dimensions.enterprise.mapping.utils.getLayoutId
import com.pelviza.dimensions.enterprise.mapping.utils.getViewId
import com.pelviza.dimensions.enterprise.mapping.utils.isTablet

open class MapsActivity : AppCompatActivity() {

    companion object {
        private const val LAYOUT_NAME = "activity_maps"
        private const val FRAGMENT_CONTAINER_NAME = "fragment_container"
        private const val MAPS_FRAGMENT_TAG = "maps_fragment_tag"

        const val LOCATION_DATA_ID = "location_data_id"
        private const val LOG_TAG = "MapsActivity"
    }

    private fun getData(): LocationData? {
        val key = intent?.extras?.getString(LOCATION_DATA_ID)
        return MapInputDataStorage.retrieve(key)
    }

    /**
     * The delegate creates the view model only on first access in onCreate, so the factory
     * declared below is already set by then.
     */
    protected open val viewModel: MappingSharedViewModel by viewModels { viewModelFactory }
    private val viewModelFactory = MappingSharedViewModel.Factory()
    protected open val punchMapFragment = PunchMapFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        doSuper(savedInstanceState)
        setContentView(getLayoutId(LAYOUT_NAME))
        listenToLiveData()
        // Phones are locked to portrait; tablets keep the orientation the system chooses.
        if (!isTablet()) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The method acts only when savedInstanceState is null; on recreation the fragment manager
        // restores the existing fragments itself.
        openMapsFragment(savedInstanceState)
    }

    protected open fun doSuper(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun listenToLiveData() {
        val owner = this

        viewModel.run {
            actionGetLocationData.observe(owner) {
                postLocationData()
            }

            actionNavigateBack.observe(owner) {
                // The shared storage is cleared before leaving, so its data is not reused later.
                MapInputDataStorage.reset()
                onBackPressed()
            }

            actionShowFilter.observe(owner) {
                showFilterDialog()
            }

            actionShowLegend.observe(owner) {
                showLegend()
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()

        // The map fragment is itself on the back stack, so popping it leaves zero entries; the
        // activity then finishes instead of showing an empty container.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        }
    }

    private fun openMapsFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            val data = getData()
            // Missing data or missing punches give false.
            val showTopBar = data?.punches?.let { hasActivePunches(it) } ?: false

            MappingLogger.log("Opening PunchMap Fragment with showTopBar:$showTopBar", LOG_TAG)
            supportFragmentManager.beginTransaction()
                .replace(getViewId(FRAGMENT_CONTAINER_NAME), punchMapFragment.newInstance(showTopBar))
                .addToBackStack(MAPS_FRAGMENT_TAG)
                .commit()
        }
    }

    private fun showFilterDialog() {
        supportFragmentManager.beginTransaction().apply {
            // The dialog is added rather than replaced, so the map fragment stays underneath and
            // Back pops only the dialog.
            add(this@MapsActivity.getViewId(FRAGMENT_CONTAINER_NAME), FilterDialogFragment.newInstance(), "filter_dialog")
            addToBackStack("filter_dialog")
            commit()
        }
    }

    private fun showLegend() {
        supportFragmentManager.beginTransaction().apply {
            add(this@MapsActivity.getViewId(FRAGMENT_CONTAINER_NAME), LegendFragment.newInstance(), "legend_dialog")
            addToBackStack("legend_dialog")
            commit()
        }
    }

    // True when any user has at least one in or out punch with a location
    private fun hasActivePunches(punches: Array<User>): Boolean {
        // With two users, one with no punches and one with a single out punch that has a location,
        // the sum is 0 + 1 = 1, so the result is true.
        return punches.sumOf { user ->
            user.inPunches.count { it.location != null } +
                    user.outPunches.count { it.location != null }
        } > 0
    }

    private fun postLocationData() {
        val data = getData()

        // With no stored data, nothing is posted to the view model.
        if (data != null) {
            viewModel.postLocationData(data)
        }
    }
}
