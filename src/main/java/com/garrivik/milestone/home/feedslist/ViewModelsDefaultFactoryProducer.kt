/*
 * Picks the ViewModel factory: the owner's default factory when the lazily resolved owner
 * implements HasDefaultViewModelProviderFactory, otherwise the fragment's own default factory.
 * Reading ownerDelegate.value resolves the owner on the first call.
 */
package com.garrivik.milestone.home.feedslist

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class ViewModelsDefaultFactoryProducer(private val thisViewModels: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>): () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: thisViewModels.defaultViewModelProviderFactory
    }
}
