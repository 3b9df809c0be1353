package com.garrivik.milestone.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Chooses the [ViewModelProvider.Factory] for the `by viewModels()` property delegate.
 *
 * If the owner implements [HasDefaultViewModelProviderFactory], its default factory is
 * returned; otherwise the fragment's default factory is used.
 *
 * @param fragment the [Fragment] whose default factory is the fallback.
 * @param ownerDelegate the [ViewModelStoreOwner]'s [Lazy] delegate.
 */
class ViewModelFactoryProducer<T : ViewModelStoreOwner>(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<T>,
) : () -> ViewModelProvider.Factory {
    /**
     * Reading ownerDelegate.value forces the lazy owner here. A plain ViewModelStoreOwner without
     * defaults still gets the fragment's factory.
     */
    override fun invoke(): ViewModelProvider.Factory =
        when (val owner = ownerDelegate.value) {
            is HasDefaultViewModelProviderFactory -> owner.defaultViewModelProviderFactory
            else -> fragment.defaultViewModelProviderFactory
        }
}
