/*
 * Returns the viewModelStore of the lazily resolved owner.
 */
package com.garrivik.milestone.home.chats

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>
    ):() -> ViewModelStore
{
    override fun invoke(): ViewModelStore {
        // Reading value creates the owner on the first call.
        return ownerDelegate.value.viewModelStore
    }

}
