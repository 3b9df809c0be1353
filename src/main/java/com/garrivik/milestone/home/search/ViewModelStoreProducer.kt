/*
 * Returns the ViewModelStore of the owner behind the Lazy, which is resolved on the first invoke
 * and reused on every later one.
 */
package com.garrivik.milestone.home.search

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
