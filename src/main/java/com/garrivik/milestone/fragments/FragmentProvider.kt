/*
 * Wraps one fixed fragment as a zero-argument function that returns that same instance on every
 * call.
 */
package com.garrivik.milestone.fragments

import androidx.fragment.app.Fragment

class FragmentProvider<T : Fragment>(
    private val fragment: T,
) : () -> T {
    override fun invoke(): T = fragment
}
