/*
 * Uses link preview data only for its thumbnail, which goes to setImage when the URL is not empty.
 */
package com.garrivik.milestone.share

import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.utils.ObjectHelper

//Handle embedly data success
internal fun ShareFragment.showEmbedlyData(embedlyInfo: EmbedlyInfo) {
    if (ObjectHelper.isNotEmpty(embedlyInfo.thumbnail_url)) {
        setImage(embedlyInfo.thumbnail_url)
    }
}
