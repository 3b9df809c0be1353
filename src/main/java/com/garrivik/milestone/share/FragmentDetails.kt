/*
 * Immutable pairing of a fragment with a title string.
 */
package com.garrivik.milestone.share

import androidx.fragment.app.Fragment

data class FragmentDetails(val fragment: Fragment, val title: String)
