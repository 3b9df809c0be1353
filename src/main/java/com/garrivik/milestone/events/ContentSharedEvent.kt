package com.garrivik.milestone.events

import android.os.Bundle

/**
 * Asks the home screen to open the share screen with the shared content in the bundle.
 */
data class ContentSharedEvent(val bundle: Bundle)
