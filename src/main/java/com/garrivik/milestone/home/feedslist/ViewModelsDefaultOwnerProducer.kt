/*
 * Adapts an untyped producer to ViewModelStoreOwner by casting, so a result that is not an owner,
 * including null, throws.
 */
package com.garrivik.milestone.home.feedslist

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsDefaultOwnerProducer(private val ownerProducer: () -> Any?): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
