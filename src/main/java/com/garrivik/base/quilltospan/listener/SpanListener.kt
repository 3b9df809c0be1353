package com.garrivik.base.quilltospan.listener

/**
 * Told when a mention, hashtag or link inside converted Quill text is tapped.
 */
interface SpanListener {
    fun onMentionClick(userId: String, username: String)

    fun onHashTagClick(text: String)

    fun onUrlClick(url: String)
}
