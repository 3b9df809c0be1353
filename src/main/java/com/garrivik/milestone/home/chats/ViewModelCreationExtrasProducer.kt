/*
 * Supplies CreationExtras for building a view model, and prefers extras from the given producer.
 */
package com.garrivik.milestone.home.chats

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelCreationExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?,
                                               private val ownerDelegate: Lazy<ViewModelStoreOwner>
    ): () -> CreationExtras{
    override fun invoke(): CreationExtras {
        // A null producer, or a producer that returns null, falls through to the owner.
        extrasProducer?.invoke()?.let { return it }
        val owner = ownerDelegate.value
        // Only owners that provide a default factory carry default extras; any other owner gets
        // Empty.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else{
            CreationExtras.Empty
        }
    }
}
