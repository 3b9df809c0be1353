/*
 * Turns parsed known places and users' punch records into Google Maps cluster items. Each known
 * place becomes one KnownPlaceMarkerItem. Each located punch becomes one PunchMarkerItem. Marker
 * titles come from DataMapper's getString, called with the name constants in the companion object.
 * Snippets are always null.
 */
package com.pelviza.dimensions.enterprise.mapping.dto.google

import android.content.Context

import com.google.android.gms.maps.model.LatLng
import com.pelviza.dimensions.enterprise.mapping.dto.DataMapper
import com.pelviza.dimensions.enterprise.mapping.dto.google.PunchMarkerItem.PunchType
import com.pelviza.dimensions.enterprise.mapping.dto.js.KnownPlace
import com.pelviza.dimensions.enterprise.mapping.dto.js.User

class GoogleMapsDataMapper(context: Context): DataMapper(context) {

    companion object {
        /**
         * Keys passed to getString; the same known-place title is used for every place.
         */
        private const val KP_STRING_ID = "mapping_known_place"
        private const val IN_PUNCH = "mapping_in_punch"
        private const val IN_PUNCH_TRANSFER = "mapping_in_punch_with_transfer"
        private const val OUT_PUNCH = "mapping_out_punch"
    }

    /**
     * radius, name, lat and long must be non-null; any null throws NullPointerException from !!.
     */
    override fun mapKnownPlaces(knownPlaces: Array<KnownPlace>): List<KnownPlaceMarkerItem> {
        return knownPlaces.map { kp ->
            KnownPlaceMarkerItem(kp.radius!!, kp.geofenceMethods, name = kp.name!!,
                    position = LatLng(kp.lat!!, kp.long!!),
                    title = getString(KP_STRING_ID),
                    snippet = null)
        }

    }

    /**
     * Punches whose location is null are skipped. A located punch must have non-null accuracy, lat
     * and long, or !! throws. For example, a user with 2 in punches, one unlocated, and 1 out
     * punch yields 2 items.
     */
    override fun mapPunches(users: Array<User>): List<PunchMarkerItem> {
        return users.flatMap { user ->
            val inPunches = user.inPunches.mapNotNull { punch ->
                if (punch.location == null) return@mapNotNull null
                // A transfer that is null, empty or only whitespace gets the plain in-punch title;
                // any other text gets the transfer title.
                PunchMarkerItem(user.userID, user.fullName, punch.location.accuracy!!,
                    PunchType.IN,
                    punch.dateTime, punch.dateMilliseconds, punch.transfer,
                    punch.hasComments, punch.commentsCount,
                    punch.hasExceptions, punch.exceptionsCount,
                    punch.hasEdits,
                    punch.geofenceMethod,
                    punch.jobName, punch.knownPlaceName,
                    LatLng(punch.location.lat!!, punch.location.long!!),
                    getString(if (punch.transfer.isNullOrBlank()) IN_PUNCH else IN_PUNCH_TRANSFER),
                    null)
            }

            val outPunches =  user.outPunches.mapNotNull { punch ->
                if (punch.location == null) return@mapNotNull null

                PunchMarkerItem(user.userID, user.fullName, punch.location.accuracy!!,
                    PunchType.OUT,
                    punch.dateTime, punch.dateMilliseconds, punch.transfer,
                    punch.hasComments, punch.commentsCount,
                    punch.hasExceptions, punch.exceptionsCount,
                    punch.hasEdits,
                    punch.geofenceMethod,
                    punch.jobName, punch.knownPlaceName,
                    LatLng(punch.location.lat!!, punch.location.long!!),
                    getString(OUT_PUNCH),
                    null)
            }

            // For each user, in punches come before out punches; flatMap then joins users in array
            // order.
            val punches = ArrayList<PunchMarkerItem>()
            punches.addAll(inPunches)
            punches.addAll(outPunches)
            return@flatMap punches
        }
    }
}
