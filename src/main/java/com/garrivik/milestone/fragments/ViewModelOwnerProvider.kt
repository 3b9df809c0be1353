/*
 * Adapts a ViewModelStoreOwner producer into a function, calling the producer again on every
 * invocation.
 */
package com.garrivik.milestone.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
