/*
 * Chooses the ViewModelProvider.Factory to use. It takes the lazily resolved owner's default
 * factory when that owner provides one, and otherwise falls back to the fragment's own default
 * factory.
 */
package com.garrivik.milestone.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    /**
     * Reading ownerDelegate.value forces the Lazy, so the owner is first created here, at factory
     * lookup, and not when this provider is built.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
