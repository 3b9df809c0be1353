/*
 * Returns the view model store of the lazily resolved owner. The first call initializes the Lazy,
 * and later calls reuse that same owner.
 */
package com.garrivik.milestone.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
