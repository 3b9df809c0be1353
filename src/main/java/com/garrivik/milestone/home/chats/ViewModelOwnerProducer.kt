/*
 * Function object that calls the wrapped producer each time to get a ViewModelStoreOwner.
 */
package com.garrivik.milestone.home.chats

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStoreOwner
{
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }

}
