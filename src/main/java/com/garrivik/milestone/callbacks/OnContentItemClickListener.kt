package com.garrivik.milestone.callbacks

import com.garrivik.milestone.models.ContentApp

/**
 * Told which content app was picked in the list of apps a post can be made with.
 */
fun interface OnContentItemClickListener {
    fun onContentItemClick(contentApp: ContentApp)
}
