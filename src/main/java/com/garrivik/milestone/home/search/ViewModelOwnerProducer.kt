/*
 * Wraps an owner lambda; each invoke calls that lambda again.
 */
package com.garrivik.milestone.home.search

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
