/*
 * Forwards each call to the given owner producer, adding nothing.
 */
package com.garrivik.milestone.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer<T : ViewModelStoreOwner>(
    private val ownerProducer: () -> T
) : () -> T {
    override fun invoke() = ownerProducer()
}
