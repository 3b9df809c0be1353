/*
 * Casts each result of the wrapped producer to ViewModelStoreOwner, throwing ClassCastException if
 * it is not one.
 */
package com.garrivik.milestone.home.feedslist.group

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override operator fun invoke() = ownerProducer() as ViewModelStoreOwner
}
