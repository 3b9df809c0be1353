/*
 * Returns the same fragment on every call, for use as an owner producer.
 */
package com.garrivik.milestone.home.feedslist.group

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override operator fun invoke(): Fragment = fragment
}
