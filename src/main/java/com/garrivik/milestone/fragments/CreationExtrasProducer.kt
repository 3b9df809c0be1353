/*
 * Supplies view model CreationExtras, preferring an explicit producer, else the lazily resolved
 * owner's defaults.
 */
package com.garrivik.milestone.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer<T : ViewModelStoreOwner>(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<T>,
) : () -> CreationExtras {
    /**
     * The owner is only resolved when no producer is given, and owners without defaults yield
     * empty extras.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: run {
        when (val owner = ownerDelegate.value) {
            is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }
}
