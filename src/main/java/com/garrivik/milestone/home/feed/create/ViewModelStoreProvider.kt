/*
 * Returns the ViewModelStore of the lazily resolved owner, so view models live in that owner's
 * store and the owner is resolved only when a store is first requested.
 */
package com.garrivik.milestone.home.feed.create

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
