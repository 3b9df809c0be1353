/*
 * Wraps a fragment in a producer that always returns that same fragment.
 */
package com.garrivik.milestone.search

import androidx.fragment.app.Fragment

internal class ThisFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
