/*
 * Supplies the CreationExtras used to create a view model. The owner is resolved lazily and is
 * read only when no explicit producer is given. An owner that doesn't implement
 * HasDefaultViewModelProviderFactory falls through to CreationExtras.Empty.
 */
package com.garrivik.milestone.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    // Prefers the explicit producer, then the owner's defaults, then empty extras.
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
