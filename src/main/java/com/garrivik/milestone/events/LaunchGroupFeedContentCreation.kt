/*
 * Wraps an Android Bundle, the same shape as LaunchActivityFeedContentCreation.
 */
package com.garrivik.milestone.events

import android.os.Bundle

data class LaunchGroupFeedContentCreation(val bundle: Bundle)
