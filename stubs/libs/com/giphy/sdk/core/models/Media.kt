// Stand-in for the Giphy SDK's media models: an item of the stand-in's local catalogue (see GPHContent) and its
// fixed-width rendition, whose gifUrl is where the stand-in serves the GIF.
package com.giphy.sdk.core.models

data class Media(val id: String, val title: String, val images: Images)

data class Images(val fixedWidth: Image?)

data class Image(val width: Int, val height: Int, val gifUrl: String?, val gifSize: Long)
