/*
 * Supplies view model creation extras, preferring a caller's producer, then the owner's default
 * extras, then an empty set.
 */
package com.garrivik.milestone.home.feedslist.group

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

internal class CreationExtrasProducer(
        private val extrasProducer: (() -> CreationExtras?)?,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // The lazy owner is only read when the producer is null or returns null.
        return extrasProducer?.invoke()
                ?: ownerDelegate.value.let { owner ->
                    if (owner is HasDefaultViewModelProviderFactory) {
                        owner.defaultViewModelCreationExtras
                    } else {
                        // Owners without a default factory give no default extras.
                        CreationExtras.Empty
                    }
                }
    }
}
