/*
 * A function object that returns the same fragment on every call, for places that expect a
 * fragment producer.
 */
package com.garrivik.milestone.home.feed.create

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override operator fun invoke(): Fragment {
        return fragment
    }
}
