/*
 * Event that hands an Android Bundle of key-value extras to its subscribers.
 */
package com.garrivik.milestone.events

import android.os.Bundle

data class SCHelperEventData(val bundle: Bundle)
