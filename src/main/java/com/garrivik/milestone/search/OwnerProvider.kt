/*
 * Turns an untyped owner producer into a typed one; the cast throws when the producer returns null
 * or something that is not an owner.
 */
package com.garrivik.milestone.search

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProvider(private val ownerProducer: () -> Any?) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
