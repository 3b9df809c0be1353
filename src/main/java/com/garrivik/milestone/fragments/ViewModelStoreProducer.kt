/*
 * Yields the owner's ViewModelStore, resolving the lazy owner on first invocation.
 */
package com.garrivik.milestone.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer<T : ViewModelStoreOwner>(
    private val ownerDelegate: Lazy<T>,
) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
