/*
 * A line is a list of text runs plus its content type and list indent. getTextForTranslation
 * flattens the runs into one string that a translator can handle, and translatedText is a field
 * for callers to fill.
 */
package com.garrivik.base.quilltospan.data

import com.garrivik.base.quilltospan.data.Attributes.Content.Meta.TYPE_MENTION
import com.garrivik.base.quilltospan.data.Attributes.Content.Meta.TYPE_NONE
import com.garrivik.base.quilltospan.data.Attributes.Content.Meta.TYPE_URL
import java.io.Serializable

class LineBlock : Serializable {
    val contentList: ArrayList<ContentInfo> = arrayListOf()
    @Attributes.Content.Type
    var contentType: Int = Attributes.Content.PARAGRAPH
    var listIndent: Int = 0
    var translatedText: String = ""

    // URLs and mentions are wrapped in "notranslate" spans so they are left untouched by translation
    fun getTextForTranslation(): String {
        val str = StringBuilder()
        for (item in contentList) {
            when (item.meta.type) {
                // The visible text stays translatable, and only the bracketed URL is shielded,
                // with spaces around the span. For example, text "site" with URL "a.b" gives site
                // <span class="notranslate">[a.b]</span> followed by a space.
                TYPE_URL -> {
                    str.append(item.text)
                    str.append(" <span class=\"notranslate\">")
                        .append("[${item.meta.url}]")
                        .append("</span> ")
                }
                // Here the mention text itself is wrapped, and no spaces are added.
                TYPE_MENTION -> {
                    str.append("<span class=\"notranslate\">")
                        .append(item.text)
                        .append("</span>")
                }
                // A meta type outside these three matches no branch, so its run is dropped from
                // the output.
                TYPE_NONE -> {
                    str.append(item.text)
                }
            }
        }
        return str.toString()
    }

    /**
     * listIndent and translatedText are not shown.
     */
    override fun toString(): String {
        return "LineBlock(contentList=$contentList, contentType=$contentType)"
    }
}
