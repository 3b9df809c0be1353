package com.pelviza.dimensions.enterprise.mapping.presentation.clustering

import com.google.android.gms.maps.GoogleMap

/**
 * Tells the cluster managers of one map whether the zoom moved since they last clustered, so
 * panning alone doesn't recluster.
 */
class ZoomClusterManagerController(private val map: GoogleMap) {

    val zoom: Float
        get() = map.cameraPosition.zoom

    fun zoomChangedSince(lastZoom: Float?): Boolean = lastZoom != zoom
}
