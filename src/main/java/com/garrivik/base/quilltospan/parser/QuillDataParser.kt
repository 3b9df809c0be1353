/*
 * Converts a Quill delta (the "ops" array) into a list of TextBlock objects. parseData walks each
 * op and builds ContentInfo runs for plain text, mentions and emoji. It adds each run to the
 * current LineBlock and closes that line whenever a string insert contains a newline. Attributes
 * are read with Gson, and applyContentType maps them onto the line's content type. After the walk,
 * createTextBlock groups neighbouring lines of the same type into TextBlocks, and
 * removeLastNewLine trims the final run; emoji codes come from a bundled JSON resource that is
 * read on first use and cached.
 */
package com.garrivik.base.quilltospan.parser

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivik.base.quilltospan.data.Attributes
import com.garrivik.base.quilltospan.data.ContentInfo
import com.garrivik.base.quilltospan.data.LineBlock
import com.garrivik.base.quilltospan.data.TextBlock
import com.garrivik.base.quilltospan.utils.allButLastLine
import com.garrivik.base.quilltospan.utils.lastLine
import com.garrivik.base.quilltospan.utils.removeLastNewLine
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ExcludeGenerated
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.ArrayList
import org.json.JSONObject

class QuillDataParser(private val logger: SCLogsManager) {

    /**
     * Cache of the emoji resource: null until the first getEmojiFromJson call, then kept for the
     * life of this parser.
     */
    private var emojiJson: JSONObject? = null

    fun parseData(json: JsonObject): ArrayList<TextBlock> {
        logger.logDebug("original: $json")

        val ops = json.getAsJsonArray("ops")

        // Line blocks collected here are grouped into TextBlocks afterwards
        val lineBlockList = arrayListOf<LineBlock>()
        // The line being filled; it is replaced by a fresh LineBlock after each insert that
        // contains a newline.
        var lineBlock = LineBlock()

        // The run being filled; it is replaced after every add so that no ContentInfo is shared
        // between two positions.
        var ci = ContentInfo()


        for (i in 0 until ops.size()) {
            val insertAndAttr = ops.get(i).asJsonObject
            // Use insert key to get text with attributes
            val insertType = insertAndAttr["insert"]
            val attrJson = insertAndAttr.getAsJsonObject("attributes")
            var attr: Attributes? = null


            if (attrJson != null) {
                attr = getAttributes(attrJson.toString())
            }

            // Primitive inserts that are not strings, such as numbers or booleans, fall through
            // and add nothing.
            if (insertType.isJsonPrimitive) {
                val p = insertType.asJsonPrimitive
                if (p.isString) {
                    val s = p.asString

                    // Only allButLastLine goes into this run; the lastLine part is carried into
                    // the next line below.
                    ci.text.append(s.allButLastLine)
                    ci.attributes = attr

                    // Set attributes, normal content (0) by default
                    lineBlock.contentType = Attributes.Content.PARAGRAPH
                    attr?.let { attrs ->
                        applyContentType(attrs, lineBlock)
                        attrs.link?.let { url ->
                            // update meta type (0 = url) and content
                            ci.meta.type = Attributes.Content.Meta.TYPE_URL
                            ci.meta.url = url
                        }
                    }

                    lineBlock.contentList.add(ci)

                    // With s = "\n" the line is closed and the next one starts empty; with s =
                    // "a\nb" the next line starts with a run holding lastLine and the same
                    // attributes.
                    if (s.contains("\n")) {
                        // Since a new line we start new line block.
                        lineBlockList.add(lineBlock)
                        lineBlock = LineBlock()
                        // Create another Content info for next line
                        // unless the insert is only a new line
                        if (s != "\n") {
                            val nextLineCi = ContentInfo()
                            // Save from last line in case if we have multiple new lines in sequence.
                            // the text need to be appended to next session.
                            nextLineCi.text.append(s.lastLine)
                            // We assume that next line will have same attributes after new line
                            nextLineCi.attributes = attr
                            lineBlock.contentList.add(nextLineCi)
                        }
                    }

                    // The old run is now owned by a line, so the next op needs a new one.
                    ci = ContentInfo()
                }
            } else if (insertType.isJsonObject) {
                val o = insertType.asJsonObject
                // Check if this should be mention
                val mentionJson = o.getAsJsonObject("mention")
                // A mention shows its "value" as text and also keeps it with "id" in meta, so it
                // can be told apart from plain text.
                if (mentionJson != null) {
                    ci.text.append(mentionJson["value"].asString)

                    // 1 = mention
                    ci.meta.type = Attributes.Content.Meta.TYPE_MENTION
                    ci.meta.id = mentionJson["id"].asString
                    ci.meta.mentionValue = mentionJson["value"].asString

                    lineBlock.contentType = Attributes.Content.PARAGRAPH
                    lineBlock.contentList.add(ci)
                    ci = ContentInfo()
                }
                // This is checked after the mention, so an op object that has both keys adds both
                // runs in that order.
                val emoji = o["emoji"]
                if (emoji != null && emoji.isJsonPrimitive) {
                    val emojiName = emoji.asString
                    // An empty result from getEmojiFromJson gives null and the emoji is skipped.
                    val emojiCode =
                        if (emojiName.isNotEmpty()) getEmojiFromJson(emojiName).toIntOrNull(16) else null
                    if (emojiCode != null) {
                        // Code points above 0xFFFF become a surrogate pair, so this array may hold
                        // two chars.
                        val unicode: CharArray = Character.toChars(emojiCode)
                        // unicode.toString() gives memory address like [C@b46cefb which is not correct
                        val unicodeCharacters = String(unicode)
                        ci.text.append(unicodeCharacters)
                        lineBlock.contentType = Attributes.Content.PARAGRAPH
                        lineBlock.contentList.add(ci)
                        ci = ContentInfo()
                    }
                }
            }
        }

        // Group line blocks into text blocks
        val textBlockList = createTextBlock(lineBlockList)
        // Only the last run of the last line of the last block is trimmed.
        removeLastNewLine(textBlockList)
        logger.logDebug("total blocks: ${textBlockList.size}")

        return textBlockList
    }

    private fun createTextBlock(lineBlockList: ArrayList<LineBlock>): ArrayList<TextBlock> {
        val textBlockList = arrayListOf<TextBlock>()
        // Holds the type of the open block; whenever a line's type differs, a new TextBlock
        // starts. Types 0,0,1,1,0 give three blocks.
        var type = -1

        lineBlockList.forEach { lineBlock ->
            if (type != lineBlock.contentType) {
                textBlockList.add(TextBlock())
                type = lineBlock.contentType
            }
            // Set last block
            val tb = textBlockList[textBlockList.lastIndex]
            tb.lineList.add(lineBlock)

            // Types 1..9 are kept and every other value becomes 0. All lines in a block share one
            // type, so setting this on each line does not change the result.
            tb.blockType = when (lineBlock.contentType) {
                in 1..9 -> lineBlock.contentType
                else -> 0
            }

        }
        return textBlockList
    }

    private fun removeLastNewLine(blocks: ArrayList<TextBlock>) {
        // An empty block list or an empty last block leaves everything as it is.
        if (blocks.lastIndex > -1) {
            blocks[blocks.lastIndex].lineList.let { lines ->
                if (lines.size > 0) {
                    val lastContent =
                        lines[lines.lastIndex].contentList[lines[lines.lastIndex].contentList.lastIndex]
                    lastContent.text = lastContent.text.removeLastNewLine()
                }
            }
        }
    }

    /**
     * listIndent is always copied. An ordered list wins over a bullet list, which wins over a
     * blockquote, and a header of 1..6 then overrides any of them.
     */
    private fun applyContentType(attr: Attributes, lastLineBlock: LineBlock) {
        lastLineBlock.listIndent = attr.indent
        if (attr.list == "ordered") {
            lastLineBlock.contentType = Attributes.Content.LIST_ORDERED
        } else if (attr.list == "bullet") {
            lastLineBlock.contentType = Attributes.Content.LIST_BULLET
        } else if (attr.blockquote) {
            lastLineBlock.contentType = Attributes.Content.BLOCKQUOTE
        }

        // Headers 1..6 map to content types 4..9
        when (attr.header) {
            1 -> lastLineBlock.contentType = Attributes.Content.H1
            2 -> lastLineBlock.contentType = Attributes.Content.H2
            3 -> lastLineBlock.contentType = Attributes.Content.H3
            4 -> lastLineBlock.contentType = Attributes.Content.H4
            5 -> lastLineBlock.contentType = Attributes.Content.H5
            6 -> lastLineBlock.contentType = Attributes.Content.H6
        }
    }

    /**
     * Looks up the given emoji key in "assets/emoji/emoji.json" (loaded once and kept)
     * and returns its "unicode" value, or an empty string if none is found.
     */
    @ExcludeGenerated
    fun getEmojiFromJson(emoji: String): String {
        // Lazy load: the resource is read and parsed once, on the first lookup.
        if (emojiJson == null) {
            val inputStream =
                javaClass.classLoader?.getResourceAsStream("assets/emoji/emoji.json")

            // The whole resource is read line by line and joined again with the platform line
            // separator before it is parsed.
            val reader = BufferedReader(InputStreamReader(inputStream))
            val result = StringBuilder()
            reader.use {
                var line = reader.readLine()
                while (line != null) {
                    result.append(line).append(System.lineSeparator())
                    line = reader.readLine()
                }
            }

            emojiJson = JSONObject(result.toString())
        }
        // A missing emoji key or a missing "unicode" field both end up as an empty string.
        return emojiJson?.optJSONObject(emoji)?.optString("unicode").orEmpty()
    }

    @ExcludeGenerated
    private fun getAttributes(json: String?): Attributes? {
        // The TypeToken gives Gson the full Attributes type, and a new Gson is built on each call.
        val attributeType = object : TypeToken<Attributes>() {}.type
        val gson = GsonBuilder()
            .create()
        return gson.fromJson<Attributes>(json, attributeType)
    }
}
