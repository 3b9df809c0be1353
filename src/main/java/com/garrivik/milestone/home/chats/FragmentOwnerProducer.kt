/*
 * Function object that always returns the fragment passed at construction.
 */
package com.garrivik.milestone.home.chats

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(private val thisViewModels: Fragment): () -> Fragment
{
    override fun invoke(): Fragment = thisViewModels
}
