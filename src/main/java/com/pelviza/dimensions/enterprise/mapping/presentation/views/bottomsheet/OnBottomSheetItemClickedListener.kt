package com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet

import com.google.maps.android.clustering.ClusterItem

/**
 * Told which punch or known place row of the bottom sheet was tapped.
 */
fun interface OnBottomSheetItemClickedListener {
    fun onClick(item: ClusterItem)
}
