// Stand-in for the Giphy SDK's media types: the four kinds the app's tabs show.
package com.giphy.sdk.core.models.enums

enum class MediaType {
    gif, sticker, text, emoji
}
