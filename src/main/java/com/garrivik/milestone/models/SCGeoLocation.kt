package com.garrivik.milestone.models

/**
 * A geofence location, as SCGeofenceDeserialser reads it.
 */
class SCGeoLocation
