/*
 * Wraps a fixed fragment as a function that returns it on every call.
 */
package com.garrivik.milestone.fragments

import androidx.fragment.app.Fragment

internal class ViewModelsFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
