/*
 * Marks a text run as plain, URL or mention, and is plain by default.
 */
package com.garrivik.base.quilltospan.data

import java.io.Serializable

class ContentMeta : Serializable {
    var type: Int = Attributes.Content.Meta.TYPE_NONE
    var id: String = ""
    var mentionValue: String = ""
    var url: String = ""
}
