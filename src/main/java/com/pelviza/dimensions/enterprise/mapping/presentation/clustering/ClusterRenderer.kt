package com.pelviza.dimensions.enterprise.mapping.presentation.clustering

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem

/**
 * A cluster renderer of the punch map, with selection and the known-place radius switch.
 */
interface ClusterRenderer : com.google.maps.android.clustering.view.ClusterRenderer<ClusterItem> {

    /**
     * Draws the cluster as selected, and the previously selected one as normal. Null clears it.
     */
    fun selectCluster(cluster: Cluster<ClusterItem>?)

    fun retrieveMarkerIcon(item: ClusterItem, map: GoogleMap, selected: Boolean): BitmapDescriptor

    fun toggleKnownPlacesStaticRadius(showStaticRadius: Boolean)

    fun getMarker(cluster: Cluster<ClusterItem>): Marker?
}
