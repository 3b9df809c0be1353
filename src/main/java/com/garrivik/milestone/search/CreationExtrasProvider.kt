package com.garrivik.milestone.search

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Extras come from the producer if one is given, then from the owner's defaults, and finally fall
 * back to Empty.
 */
internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Try the producer from viewModels() / activityViewModels(). Return it if valid.
        // Otherwise fallback to the owner's approach or empty as a final default.
        return extrasProducer?.invoke() ?: run {
            // The owner is resolved here only when no producer is supplied.
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
            else CreationExtras.Empty
        }
    }
}
