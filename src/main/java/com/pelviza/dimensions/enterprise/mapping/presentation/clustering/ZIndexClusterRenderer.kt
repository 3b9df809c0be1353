/*
 * Every DefaultClusterRenderer hook hands off to the ClusterRendererController, passing the map or
 * the renderer itself along. Both before-render hooks then stamp this renderer's z-index onto the
 * marker options. The interface methods forward the same way: selection passes this renderer so
 * the controller can call back into it, and the radius toggle passes the item markers held by the
 * manager. A map can keep several of these renderers, one per manager, each with its own z-index.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.clustering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * Draws every marker and cluster of its manager at one z-index, so punches stay above known places.
 * Icons, titles and selection come from the controller.
 */
open class ZIndexClusterRenderer(
    private val zIndex: Float,
    context: Context,
    private val map: GoogleMap,
    private val controller: ClusterRendererController,
    private val clusterManager: ClusterManager<ClusterItem>
) : DefaultClusterRenderer<ClusterItem>(context, map, clusterManager), ClusterRenderer {

    override fun onBeforeClusterItemRendered(item: ClusterItem, markerOptions: MarkerOptions) {
        controller.onBeforeClusterItemRendered(item, markerOptions, map)
        // Set after the controller fills the options, so any z-index the controller sets is
        // overwritten.
        markerOptions.zIndex(zIndex)
    }

    override fun onClusterItemRendered(clusterItem: ClusterItem, marker: Marker) {
        // Unlike the other hooks, this one keeps the base behaviour and runs it before the
        // controller sees the marker.
        super.onClusterItemRendered(clusterItem, marker)
        controller.onClusterItemRendered(clusterItem, marker)
    }

    override fun onClusterItemUpdated(item: ClusterItem, marker: Marker) {
        // Replaces the base update entirely. The z-index given at creation stays on the marker
        // because nothing here resets it.
        controller.onClusterItemUpdated(item, marker, map)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<ClusterItem>, markerOptions: MarkerOptions) {
        controller.onBeforeClusterRendered(cluster, markerOptions)
        markerOptions.zIndex(zIndex)
    }

    override fun onClusterUpdated(cluster: Cluster<ClusterItem>, marker: Marker) {
        controller.onClusterUpdated(cluster, marker)
    }

    override fun selectCluster(cluster: Cluster<ClusterItem>?) =
        controller.selectCluster(cluster, this)

    override fun retrieveMarkerIcon(item: ClusterItem, map: GoogleMap, selected: Boolean): BitmapDescriptor =
        controller.retrieveMarkerIcon(item, map, selected)

    override fun toggleKnownPlacesStaticRadius(showStaticRadius: Boolean) =
        controller.toggleKnownPlacesStaticRadius(showStaticRadius, clusterManager.markerCollection.markers)

    /**
     * Returns null when the cluster currently has no marker on the map.
     */
    override fun getMarker(cluster: Cluster<ClusterItem>): Marker? = super.getMarker(cluster)
}
