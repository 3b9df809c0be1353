package com.garrivik.milestone.fragments

import androidx.fragment.app.Fragment

internal class ViewModelsFragmentProvider(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
