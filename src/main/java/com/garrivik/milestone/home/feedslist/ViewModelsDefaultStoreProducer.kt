/*
 * Returns the ViewModelStore of the lazily resolved owner, and reading the Lazy value resolves the
 * owner on the first call.
 */
package com.garrivik.milestone.home.feedslist

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class ViewModelsDefaultStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>): () -> ViewModelStore{
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
