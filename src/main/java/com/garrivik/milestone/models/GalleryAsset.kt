/*
 * Groups an optional url string, asset id and Android Uri as value-compared data.
 */
package com.garrivik.milestone.models

import android.net.Uri

data class GalleryAsset(
    var url: String? = null,
    val assetId: String? = null,
    val uri: Uri? = null
)
