package com.garrivik.milestone.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // The owner's own factory wins. The fragment's factory is used only when the owner does
        // not implement HasDefaultViewModelProviderFactory.
        return (owner as? HasDefaultViewModelProviderFactory)?.let {
            // Try get the factory that the owner wants us to use, otherwise fallback to the
            // one the Fragment brings us, falling back to the default
            it.defaultViewModelProviderFactory
        }
            ?: fragment.defaultViewModelProviderFactory
    }
}
