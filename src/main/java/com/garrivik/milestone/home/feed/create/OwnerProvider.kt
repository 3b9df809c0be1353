/*
 * Adapts an untyped producer into a ViewModelStoreOwner producer. The cast fails at call time if
 * the produced value is null or is not an owner.
 */
package com.garrivik.milestone.home.feed.create

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
