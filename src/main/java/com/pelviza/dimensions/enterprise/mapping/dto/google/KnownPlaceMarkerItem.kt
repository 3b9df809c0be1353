/*
 * Holds one known place as a clusterable map item. Its position, title and snippet are exposed
 * through the ClusterItem getters. go is a mutable slot for a ground overlay that callers can set.
 */
package com.pelviza.dimensions.enterprise.mapping.dto.google

import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.pelviza.dimensions.enterprise.mapping.dto.MapInputDataStorage
import com.pelviza.dimensions.enterprise.mapping.dto.js.GeofenceMethod

open class KnownPlaceMarkerItem(
        val radius: Int,
        val geofenceMethods: List<GeofenceMethod>?,
        var go: GroundOverlay? = null,
        val name: String,
        private val position: LatLng,
        private val title: String?,
        private val snippet: String?) : ClusterItem {

    /**
     * True only when geofenceMethods contains GPS and the shared MapInputDataStorage flag is
     * exactly true. A null list, or a null or false flag, gives false.
     */
    fun shouldDrawRealRadius(): Boolean {
        return geofenceMethods?.contains(GeofenceMethod.GPS) == true
                                  && MapInputDataStorage.useKnownPlaceRadius == true
    }

    override fun getPosition(): LatLng {
        return position
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getSnippet(): String? {
        return snippet
    }

}
