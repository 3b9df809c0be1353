/*
 * Adapts an owner-producing function to the function type and calls it again on every invoke.
 */
package com.garrivik.milestone.fragments

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
