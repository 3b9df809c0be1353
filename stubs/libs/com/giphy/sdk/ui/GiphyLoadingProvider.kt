// Stand-in for the Giphy SDK's loading provider. The stand-in's grid has nothing to load, so it never asks for one.
package com.giphy.sdk.ui

import android.graphics.drawable.Drawable

interface GiphyLoadingProvider {
    fun getLoadingDrawable(position: Int): Drawable
}
