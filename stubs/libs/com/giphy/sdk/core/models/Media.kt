// Stand-in for the Giphy SDK's media models: an item of the stand-in's local catalogue (see GPHContent) and its
// fixed-width rendition, whose gifUrl is a data URL holding the GIF itself.
package com.giphy.sdk.core.models

data class Media(val id: String, val title: String, val images: Images)

data class Images(val fixedWidth: Image?)

data class Image(val width: Int, val height: Int, val gifUrl: String?, val gifSize: Long)
