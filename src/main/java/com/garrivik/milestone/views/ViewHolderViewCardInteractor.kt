package com.garrivik.milestone.views

/**
 * A card view that a view holder fills with one item.
 */
interface ViewHolderViewCardInteractor<T> {
    fun setCardViewData(data: T)
}
