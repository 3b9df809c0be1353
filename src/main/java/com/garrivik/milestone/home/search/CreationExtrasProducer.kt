/*
 * Supplies CreationExtras for a ViewModel: the given producer's result when it is non-null,
 * otherwise the lazily resolved owner's default extras, or CreationExtras.Empty.
 */
package com.garrivik.milestone.home.search

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The owner delegate is resolved only when the producer is absent or returns null.
        return extrasProducer?.invoke().let { extras ->
            if (extras != null) {
                extras
            } else {
                // use host ViewModelStoreOwner as default value if it is HasDefaultViewModelProviderFactory one
                val owner = ownerDelegate.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
        }
    }
}
