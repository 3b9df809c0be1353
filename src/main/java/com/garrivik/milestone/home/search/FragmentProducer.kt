/*
 * Returns the same captured fragment on every invoke.
 */
package com.garrivik.milestone.home.search

import androidx.fragment.app.Fragment

private class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
