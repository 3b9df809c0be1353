/*
 * Returns the same wrapped fragment on every call, as a function value.
 */
package com.garrivik.milestone.home.feedslist

import androidx.fragment.app.Fragment

class ViewModelsDefaultFragmentProducer(private val thisViewModels: Fragment): () -> Fragment{
    override fun invoke(): Fragment = thisViewModels
}
