/*
 * Wraps an existing fragment as a function returning that same instance.
 */
package com.garrivik.milestone.fragments

import androidx.fragment.app.Fragment

class FragmentProducer<F : Fragment>(private val fragment: F) :
    () -> F {
    override fun invoke(): F = fragment
}
