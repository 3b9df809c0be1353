package com.pelviza.dimensions.enterprise.mapping.dto

import android.content.Context
import com.google.maps.android.clustering.ClusterItem
import com.pelviza.dimensions.enterprise.mapping.dto.js.KnownPlace
import com.pelviza.dimensions.enterprise.mapping.dto.js.User
import com.pelviza.dimensions.enterprise.mapping.utils.getStringId

/**
 * Turns the web app's map input into the items a map library draws.
 */
abstract class DataMapper(private val context: Context) {

    abstract fun mapKnownPlaces(knownPlaces: Array<KnownPlace>): List<ClusterItem>

    abstract fun mapPunches(users: Array<User>): List<ClusterItem>

    // Strings are looked up by resource name in the app package
    fun getString(resourceName: String): String =
        context.getString(context.getStringId(resourceName))
}
