/*
 * Supplies the owner's ViewModelStore on each call, resolving the lazy owner only when first
 * invoked, not at construction.
 */
package com.garrivik.milestone.search

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
