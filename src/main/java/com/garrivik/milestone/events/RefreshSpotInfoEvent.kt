package com.garrivik.milestone.events

/**
 * Asks for the spot info to be fetched again, when the app returns to the foreground.
 */
class RefreshSpotInfoEvent
