/*
 * Reclustering on camera idle happens only when the controller reports a zoom different from the
 * last one clustered at, so panning leaves the clusters as they are.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.clustering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager

/**
 * A cluster manager that reclusters on camera idle only once the zoom has changed.
 */
open class ZoomClusterManager<T : ClusterItem>(
    context: Context,
    map: GoogleMap,
    markerManager: MarkerManager,
    private val controller: ZoomClusterManagerController
) : ClusterManager<T>(context, map, markerManager) {

    /**
     * Null until the first idle, and a null never equals the current zoom, so the first idle
     * always reclusters.
     */
    private var lastZoom: Float? = null

    override fun onCameraIdle() {
        if (controller.zoomChangedSince(lastZoom)) {
            // Recorded before reclustering, so the next idle at this same zoom is skipped.
            lastZoom = controller.zoom
            super.onCameraIdle()
        }
    }
}
