/*
 * Supplies the CreationExtras for a lazily created view model, preferring an explicit producer and
 * falling back to the owner's defaults.
 */
package com.garrivik.milestone.home.feed.create

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // Uses the producer only when it is present and returns non-null. Otherwise it resolves
        // the lazy owner, which happens only on this path, and takes the owner's default extras or
        // Empty.
        return extrasProducer?.invoke() ?: run {
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
