/*
 * Wraps an Android Bundle, so equality and hashing defer to that Bundle.
 */
package com.garrivik.milestone.events

import android.os.Bundle

data class LaunchActivityFeedContentCreation(val bundle: Bundle)
