package com.pelviza.dimensions.enterprise.mapping.presentation.fragments

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.pelviza.dimensions.enterprise.mapping.dto.google.GoogleMapsDataMapper
import com.pelviza.dimensions.enterprise.mapping.presentation.MappingSharedViewModel
import com.pelviza.dimensions.enterprise.mapping.utils.getViewId

/**
 * Base of the punch map screens. They share the activity's view model and find their views by
 * resource name.
 */
abstract class BaseFragment : Fragment() {

    open val viewModel: MappingSharedViewModel by activityViewModels { MappingSharedViewModel.Factory() }

    /**
     * Looks the view up by name in this fragment's view on first access.
     */
    fun <T : View> bindView(viewName: String): Lazy<T> =
        lazy { requireView().findViewById<T>(requireContext().getViewId(viewName)) }

    fun provideDataMapper(): Lazy<GoogleMapsDataMapper?> =
        lazy { context?.let { GoogleMapsDataMapper(it) } }

    fun provideLocationProviderClient(): Lazy<FusedLocationProviderClient> =
        lazy { LocationServices.getFusedLocationProviderClient(requireActivity()) }

    /**
     * Removes this screen from the back stack it was added with.
     */
    open fun closeFragment() {
        parentFragmentManager.popBackStack()
    }
}
