// Stand-in for the Giphy SDK's grid callback: GiphyGridView reports each new result count and each tapped item.
package com.giphy.sdk.ui.views

import com.giphy.sdk.core.models.Media

interface GPHGridCallback {
    fun contentDidUpdate(resultCount: Int)
    fun didSelectMedia(media: Media)
}
