/*
 * Supplies ViewModel creation extras from the first available source: the given producer's result,
 * then the owner's default extras if the owner has a default factory, then CreationExtras.Empty.
 * The lazy owner is resolved only when the producer is absent or returns null.
 */
package com.garrivik.milestone.home.feedslist

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

class ViewModelsDefaultExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>): () -> CreationExtras{
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
