/*
 * One run of text with its formatting and URL or mention metadata.
 */
package com.garrivik.base.quilltospan.data

import java.io.Serializable

class ContentInfo : Serializable {
    var text: StringBuilder = StringBuilder()
    var attributes: Attributes? = null
    var meta: ContentMeta = ContentMeta()
}
