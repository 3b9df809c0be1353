package com.garrivik.milestone.extension

import com.giphy.sdk.ui.views.GifView

/**
 * This method checks if GIF image is selected by user or not.
 */
fun GifView.isUserSelected() : Boolean {
    // Selection is stored only in alpha; any other value, such as 0.5f, means unselected.
    return alpha == 0.4f
}

/**
 * This method will change the transparency of GifView when the view is selected or unselected by user.
 */
fun GifView.setUserSelected(userSelected: Boolean) {
    // Must stay 0.4f to match isUserSelected.
    alpha = if (userSelected) 0.4f else 1f
}
