package com.garrivik.milestone.models

/**
 * A stored location entry. The database converters read and write lists of it.
 */
class SCLocation
