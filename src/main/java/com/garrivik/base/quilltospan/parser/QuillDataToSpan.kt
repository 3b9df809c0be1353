/*
 * Turns a parsed Quill document into one SpannableStringBuilder for display. The document is a
 * list of TextBlock objects, each holding LineBlock lines made of ContentInfo runs. getSpannable
 * and getTranslatedSpannable walk the blocks and choose a block builder by blockType. Each block
 * builder walks its lines, builds each line's text through a content builder, appends it, and
 * marks the appended range with a line-level span: indent, quote stripe, list number, bullet or
 * header style. The plain path keeps each run's decoded text, inline styles, links, mentions and
 * hashtags, while the translated path uses each line's translatedText and keeps only hashtags and
 * mentions. colorProps and spanListener are the only state, and they are read by every span the
 * class creates.
 */
package com.garrivik.base.quilltospan.parser

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.view.View
import com.garrivik.base.quilltospan.customspans.BulletPointSpan
import com.garrivik.base.quilltospan.customspans.HashTagSpan
import com.garrivik.base.quilltospan.customspans.MentionSpan
import com.garrivik.base.quilltospan.customspans.NumberSpan
import com.garrivik.base.quilltospan.customspans.QuoteSpan
import com.garrivik.base.quilltospan.customspans.TextIndentSpan
import com.garrivik.base.quilltospan.data.Attributes
import com.garrivik.base.quilltospan.data.ColorProps
import com.garrivik.base.quilltospan.data.ContentInfo
import com.garrivik.base.quilltospan.data.LineBlock
import com.garrivik.base.quilltospan.data.TextBlock
import com.garrivik.base.quilltospan.listener.SpanListener
import com.garrivik.base.quilltospan.utils.Converter
import com.garrivik.base.quilltospan.utils.boldStyle
import com.garrivik.base.quilltospan.utils.backgroundStyle
import com.garrivik.base.quilltospan.utils.decodeHtml
import com.garrivik.base.quilltospan.utils.foregroundStyle
import com.garrivik.base.quilltospan.utils.headerStyle
import com.garrivik.base.quilltospan.utils.italicsStyle
import com.garrivik.base.quilltospan.utils.underlineStyle
import java.util.regex.Pattern

/**
 * Holds the colors used for list numbers, bullets, quote stripes, mentions and hashtags, plus an
 * optional listener handed to every clickable span. With no listener, tapping a link does nothing,
 * and mention and hashtag spans receive null.
 */
class QuillDataToSpan(
    private val colorProps: ColorProps = ColorProps(),
    private val spanListener: SpanListener? = null
) {

    /**
     * Builds the display text by appending one sub-builder per block in list order, so the
     * result's length is the sum of the sub-builders' lengths. The when has no else branch, so a
     * block whose blockType matches none of the constants adds no text at all. An empty list
     * returns an empty builder.
     */
    fun getSpannable(
        blocks: ArrayList<TextBlock>
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        for (block in blocks) {
            // 0: plain, 1: block quote, 2: ordered list, 3: bullet list, 4..9: headers
            when (block.blockType) {
                Attributes.Block.PARAGRAPH -> {
                    spannable.append(getSpannableFromLineBlock(block.lineList))
                }
                Attributes.Block.BLOCKQUOTE -> {
                    spannable.append(getBlockQuoteSpannableFromLineBlock(block.lineList))
                }
                Attributes.Block.LIST_ORDERED -> {
                    spannable.append(getOrderedListSpannableFromLineBlock(block.lineList))
                }
                Attributes.Block.LIST_BULLET -> {
                    spannable.append(getBulletListSpannableFromLineBlock(block.lineList))
                }
                Attributes.Block.H1 -> {
                    spannable.append(
                        getHeaderSpannableFromLineBlock(
                            Attributes.Block.H1,
                            block.lineList
                        )
                    )
                }
                Attributes.Block.H2 -> {
                    spannable.append(
                        getHeaderSpannableFromLineBlock(
                            Attributes.Block.H2,
                            block.lineList
                        )
                    )
                }
                Attributes.Block.H3 -> {
                    spannable.append(
                        getHeaderSpannableFromLineBlock(
                            Attributes.Block.H3,
                            block.lineList
                        )
                    )
                }
                Attributes.Block.H4 -> {
                    spannable.append(
                        getHeaderSpannableFromLineBlock(
                            Attributes.Block.H4,
                            block.lineList
                        )
                    )
                }
                Attributes.Block.H5 -> {
                    spannable.append(
                        getHeaderSpannableFromLineBlock(
                            Attributes.Block.H5,
                            block.lineList
                        )
                    )
                }
                Attributes.Block.H6 -> {
                    spannable.append(
                        getHeaderSpannableFromLineBlock(
                            Attributes.Block.H6,
                            block.lineList
                        )
                    )
                }
            }
        }
        return spannable
    }

    /**
     * Uses the same dispatch as getSpannable, but each branch calls the translated builder, which
     * takes line text from LineBlock.translatedText instead of the content runs. Keep the two
     * whens in step when adding a block type.
     */
    fun getTranslatedSpannable(
        blocks: ArrayList<TextBlock>
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        for (block in blocks) {
            // 0: plain, 1: block quote, 2: ordered list, 3: bullet list, 4..9: headers
            when (block.blockType) {
                Attributes.Block.PARAGRAPH -> {
                    spannable.append(getTranslatedSpannableFromLineBlock(block.lineList))
                }
                Attributes.Block.BLOCKQUOTE -> {
                    spannable.append(getTranslatedBlockQuoteSpannableFromLineBlock(block.lineList))
                }
                Attributes.Block.LIST_ORDERED -> {
                    spannable.append(getTranslatedOrderedListSpannableFromLineBlock(block.lineList))
                }
                Attributes.Block.LIST_BULLET -> {
                    spannable.append(getTranslatedBulletListSpannableFromLineBlock(block.lineList))
                }
                Attributes.Block.H1 -> {
                    spannable.append(
                        getTranslatedHeaderSpannableFromLineBlock(
                            Attributes.Block.H1,
                            block.lineList
                        )
                    )
                }
                Attributes.Block.H2 -> {
                    spannable.append(
                        getTranslatedHeaderSpannableFromLineBlock(
                            Attributes.Block.H2,
                            block.lineList
                        )
                    )
                }
                Attributes.Block.H3 -> {
                    spannable.append(
                        getTranslatedHeaderSpannableFromLineBlock(
                            Attributes.Block.H3,
                            block.lineList
                        )
                    )
                }
                Attributes.Block.H4 -> {
                    spannable.append(
                        getTranslatedHeaderSpannableFromLineBlock(
                            Attributes.Block.H4,
                            block.lineList
                        )
                    )
                }
                Attributes.Block.H5 -> {
                    spannable.append(
                        getTranslatedHeaderSpannableFromLineBlock(
                            Attributes.Block.H5,
                            block.lineList
                        )
                    )
                }
                Attributes.Block.H6 -> {
                    spannable.append(
                        getTranslatedHeaderSpannableFromLineBlock(
                            Attributes.Block.H6,
                            block.lineList
                        )
                    )
                }
            }
        }
        return spannable
    }

    /**
     * Gives each line a TextIndentSpan over exactly the characters it added. startPoint is read
     * before the append, so lines of length 6 and 4 get the ranges 0..6 and 6..10.
     */
    private fun getSpannableFromLineBlock(
        lineList: ArrayList<LineBlock>
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        for (block in lineList) {
            // The line is built first and appended whole, so any spans it already holds (hashtags,
            // styles, links) are copied into this builder at offsets shifted by startPoint.
            val spannableContent = getSpannableFromContent(block.contentList)
            val startPoint = spannable.length
            spannable.append(spannableContent)
            val endPoint = spannable.length
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps this span from stretching over the text the next
            // iteration appends at its end.
            spannable.setSpan(TextIndentSpan(block.listIndent), startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        return spannable
    }

    /**
     * Translated paragraph builder. It matches getSpannableFromLineBlock except that each line
     * comes from getTranslatedSpannableFromContent, so only hashtag and mention spans sit under
     * the indent span.
     */
    private fun getTranslatedSpannableFromLineBlock(
        lineList: ArrayList<LineBlock>
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        for (block in lineList) {
            val spannableContent =
                getTranslatedSpannableFromContent(block.contentList, block.translatedText)
            val startPoint = spannable.length
            spannable.append(spannableContent)
            val endPoint = spannable.length
            spannable.setSpan(TextIndentSpan(block.listIndent), startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        return spannable
    }

    /**
     * Numbers list lines per indent level. indexMap holds the last number used at each indent, and
     * lastListIndex the deepest indent seen so far. For indents 0,0,1,1,0 the lines get 1 and 2,
     * then Converter.toAlphabet(1) and Converter.toAlphabet(2) at indent 1, then 3. Going back to
     * indent 0 clears keys 0..1, but 3 was already derived from indexMap[0]=2 and is stored again
     * afterwards.
     */
    private fun getOrderedListSpannableFromLineBlock(
        lineList: ArrayList<LineBlock>
    ): SpannableStringBuilder {
        // This value is only raised in the loop, never lowered. Once a deeper indent has appeared,
        // every later shallower line clears the counters from its own indent up to that depth.
        var lastListIndex = 0
        val indexMap = HashMap<Int, Int>()
        val spannable = SpannableStringBuilder()

        for (block in lineList) {
            val spannableContent = getSpannableFromContent(block.contentList)
            val startPoint = spannable.length
            spannable.append(spannableContent)
            val endPoint = spannable.length
            // A level with no entry starts at 1, which is how a new nested list, or one whose
            // counter was cleared, begins.
            val currentListIndex = indexMap[block.listIndent] ?: 0
            val listItemNumber = currentListIndex + 1
            if (lastListIndex < block.listIndent) {
                lastListIndex = block.listIndent
            } else if (lastListIndex > block.listIndent) {
                // Clearing the deeper levels makes a later return to a deeper indent restart at 1.
                // The current indent's key is cleared too; its number was already computed above
                // and is written back below.
                for (key in block.listIndent..lastListIndex) {
                    indexMap.remove(key = key)
                }
            }
            // The style cycles every three levels: indents 0, 3 and 6 use digits, 1 and 4 use
            // Converter.toAlphabet, and 2 and 5 use Converter.toRoman. A period is appended below,
            // so item 2 at indent 0 shows "2.".
            val listIndicator = when ((block.listIndent) % 3) {
                0 -> {
                    listItemNumber.toString()
                }
                1 -> {
                    Converter.toAlphabet(listItemNumber)
                }
                2 -> {
                    Converter.toRoman(listItemNumber)
                }
                else -> {
                    "*" // Only reached for negative indents
                }
            }
            // Stored after the clearing step, so the current level's counter survives it and the
            // next sibling gets listItemNumber + 1.
            indexMap[block.listIndent] = listItemNumber
            spannable.setSpan(
                NumberSpan("$listIndicator.", colorProps.number, block.listIndent),
                startPoint,
                endPoint,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Translated twin of getOrderedListSpannableFromLineBlock with the same numbering rules.
     * Numbers depend only on the sequence of indents, so a translated list shows the same
     * indicators as its plain rendering.
     */
    private fun getTranslatedOrderedListSpannableFromLineBlock(
        lineList: ArrayList<LineBlock>
    ): SpannableStringBuilder {
        var lastListIndex = 0
        val indexMap = HashMap<Int, Int>()
        val spannable = SpannableStringBuilder()

        for (block in lineList) {
            val spannableContent =
                getTranslatedSpannableFromContent(block.contentList, block.translatedText)
            val startPoint = spannable.length
            spannable.append(spannableContent)
            val endPoint = spannable.length
            val currentListIndex = indexMap[block.listIndent] ?: 0
            val listItemNumber = currentListIndex + 1
            if (lastListIndex < block.listIndent) {
                lastListIndex = block.listIndent
            } else if (lastListIndex > block.listIndent) {
                for (key in block.listIndent..lastListIndex) {
                    indexMap.remove(key = key)
                }
            }
            val listIndicator = when ((block.listIndent) % 3) {
                0 -> {
                    listItemNumber.toString()
                }
                1 -> {
                    Converter.toAlphabet(listItemNumber)
                }
                2 -> {
                    Converter.toRoman(listItemNumber)
                }
                else -> {
                    "*" // Only reached for negative indents
                }
            }
            indexMap[block.listIndent] = listItemNumber
            spannable.setSpan(
                NumberSpan("$listIndicator.", colorProps.number, block.listIndent),
                startPoint,
                endPoint,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Wraps every line in a BulletPointSpan built from the bullet color and the line's indent.
     * This builder adds no TextIndentSpan; the indent is passed to BulletPointSpan instead.
     */
    private fun getBulletListSpannableFromLineBlock(
        lineList: ArrayList<LineBlock>
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        for (block in lineList) {
            val spannableContent = getSpannableFromContent(block.contentList)
            val startPoint = spannable.length
            spannable.append(spannableContent)
            val endPoint = spannable.length
            spannable.setSpan(
                BulletPointSpan(
                    color = colorProps.bullet,
                    indent = block.listIndent
                ),
                startPoint,
                endPoint,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Translated bullet list: the same BulletPointSpan per line, laid over the translated line
     * text.
     */
    private fun getTranslatedBulletListSpannableFromLineBlock(
        lineList: ArrayList<LineBlock>
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        for (block in lineList) {
            val spannableContent =
                getTranslatedSpannableFromContent(block.contentList, block.translatedText)
            val startPoint = spannable.length
            spannable.append(spannableContent)
            val endPoint = spannable.length
            spannable.setSpan(
                BulletPointSpan(
                    color = colorProps.bullet,
                    indent = block.listIndent
                ),
                startPoint,
                endPoint,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Gives each quoted line two spans over the same range: a QuoteSpan with the stripe color and
     * a TextIndentSpan for its indent.
     */
    private fun getBlockQuoteSpannableFromLineBlock(
        lineList: ArrayList<LineBlock>
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        for (block in lineList) {
            val spannableContent = getSpannableFromContent(block.contentList)
            val startPoint = spannable.length
            spannable.append(spannableContent)
            val endPoint = spannable.length
            spannable.setSpan(
                QuoteSpan(
                    stripeColor = colorProps.blockQuoteStripe
                ),
                startPoint,
                endPoint,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(TextIndentSpan(block.listIndent), startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        return spannable
    }

    /**
     * Translated block quote: the same pair of spans per line, laid over text built from
     * translatedText.
     */
    private fun getTranslatedBlockQuoteSpannableFromLineBlock(
        lineList: ArrayList<LineBlock>
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        for (block in lineList) {
            val spannableContent =
                getTranslatedSpannableFromContent(block.contentList, block.translatedText)
            val startPoint = spannable.length
            spannable.append(spannableContent)
            val endPoint = spannable.length
            spannable.setSpan(
                QuoteSpan(
                    stripeColor = colorProps.blockQuoteStripe
                ),
                startPoint,
                endPoint,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(TextIndentSpan(block.listIndent), startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        return spannable
    }

    /**
     * headerType is the block constant chosen in the dispatcher. It is passed unchanged to the
     * headerStyle extension together with each line's range, and the line also gets its
     * TextIndentSpan.
     */
    private fun getHeaderSpannableFromLineBlock(
        headerType: Int,
        lineList: ArrayList<LineBlock>
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        for (block in lineList) {
            val spannableContent = getSpannableFromContent(block.contentList)
            val startPoint = spannable.length
            spannable.append(spannableContent)
            val endPoint = spannable.length
            spannable.headerStyle(headerType, startPoint, endPoint)
            spannable.setSpan(TextIndentSpan(block.listIndent), startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        return spannable
    }

    /**
     * Translated header: the same headerStyle and indent per line, laid over the translated line
     * text.
     */
    private fun getTranslatedHeaderSpannableFromLineBlock(
        headerType: Int,
        lineList: ArrayList<LineBlock>
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        for (block in lineList) {
            val spannableContent =
                getTranslatedSpannableFromContent(block.contentList, block.translatedText)
            val startPoint = spannable.length
            spannable.append(spannableContent)
            val endPoint = spannable.length
            spannable.headerStyle(headerType, startPoint, endPoint)
            spannable.setSpan(TextIndentSpan(block.listIndent), startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        return spannable
    }

    /**
     * Concatenates the runs of one line. Each run's text goes through decodeHtml first, and that
     * result is what the hashtag scan sees. Inline styles and link or mention spans are then laid
     * over the run's range in this builder.
     */
    private fun getSpannableFromContent(
        contentList: ArrayList<ContentInfo>
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        for (content in contentList) {
            val startPoint = spannable.length
            // Hashtags are searched per run, so a tag whose characters are split across two runs
            // is matched only within each run's own text.
            spannable.append(checkAndSetHashTag(content.text.toString().decodeHtml()))
            val endPoint = spannable.length
            // A run with null attributes keeps only its hashtag and meta spans.
            content.attributes?.let { attr ->
                setContentStyleSpan(attr, spannable, startPoint, endPoint)
            }
            // Meta type 0 is a URL, 1 is a mention
            when (content.meta.type) {
                // The click handler reads content.meta.url when it is tapped, and does nothing
                // when spanListener is null.
                Attributes.Content.Meta.TYPE_URL -> {
                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                spanListener?.onUrlClick(content.meta.url)
                            }
                        },
                        startPoint,
                        endPoint,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // The mention span covers the whole run, so the run's text is what appears
                // highlighted, while id and mentionValue travel in the span.
                Attributes.Content.Meta.TYPE_MENTION -> {
                    spannable.setSpan(
                        MentionSpan(
                            id = content.meta.id,
                            name = content.meta.mentionValue,
                            spanListener = spanListener,
                            mentionColor = colorProps.mention
                        ),
                        startPoint,
                        endPoint,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return spannable
    }

    /**
     * Builds a line from translatedText instead of the runs. Hashtags are marked first, then a
     * newline is added if the text does not already end with one, so every translated line ends in
     * a newline before the next line is appended. Run styles, colors and links are not carried
     * over.
     */
    private fun getTranslatedSpannableFromContent(
        contentList: ArrayList<ContentInfo>,
        translatedText: String
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(checkAndSetHashTag(translatedText))
        if (!translatedText.endsWith('\n')) {
            spannable.append('\n')
        }
        for (content in contentList) {
            // Only mentions (meta type 1) are kept in translated text
            when (content.meta.type) {
                Attributes.Content.Meta.TYPE_MENTION -> {
                    // Mentions are located by text, not by offset. indexOf returns the first
                    // match, so two runs with the same mentionValue both mark that first
                    // occurrence, and a mention the translation changed or dropped gets no span.
                    val startPoint = spannable.indexOf(content.meta.mentionValue)
                    if (startPoint >= 0) {
                        val endPoint = startPoint + content.meta.mentionValue.length
                        spannable.setSpan(
                            MentionSpan(
                                id = content.meta.id,
                                name = content.meta.mentionValue,
                                spanListener = spanListener,
                                mentionColor = colorProps.mention
                            ),
                            startPoint,
                            endPoint,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
        return spannable
    }

    /**
     * Wraps text in a builder and marks every hashtag match with a HashTagSpan that shares the
     * listener and hashtag color. Text with no match comes back without spans.
     */
    private fun checkAndSetHashTag(text: String): SpannableStringBuilder {
        val span = SpannableStringBuilder(text)
        getHashTagSpans(text, '#').forEach {
            span.setSpan(
                HashTagSpan(spanListener, colorProps.hashTag),
                it[0],
                it[1],
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return span
    }

    /**
     * Collects start and end pairs, end exclusive, for every prefix followed by one or more word
     * characters. Without the UNICODE_CHARACTER_CLASS flag, \w covers only ASCII letters, digits
     * and underscore. So "hi #tag_1! #x" yields [3, 9] and [11, 13], a lone "#" yields nothing,
     * and a non-ASCII letter ends a tag.
     */
    private fun getHashTagSpans(body: String, prefix: Char): ArrayList<IntArray> {
        val hashtagSpans = ArrayList<IntArray>()
        // prefix is inserted into the pattern unescaped, so it must be a character with no special
        // regex meaning, as '#' is.
        val matcherTag = Pattern.compile("$prefix\\w+").matcher(body)
        while (matcherTag.find()) {
            hashtagSpans.add(intArrayOf(matcherTag.start(), matcherTag.end()))
        }
        return hashtagSpans
    }

    /**
     * Applies a run's inline styles to [startPoint, endPoint) of the line builder. Each flag adds
     * its own span, so a bold, italic, underlined run carries three independent spans over the
     * same range.
     */
    private fun setContentStyleSpan(
        attributes: Attributes,
        spannableString: SpannableStringBuilder,
        startPoint: Int,
        endPoint: Int
    ) {
        if (attributes.underline) {
            spannableString.underlineStyle(startPoint, endPoint)
        }
        if (attributes.bold) {
            spannableString.boldStyle(startPoint, endPoint)
        }
        if (attributes.italic) {
            spannableString.italicsStyle(startPoint, endPoint)
        }
        // color and background are strings parsed by Color.parseColor, which accepts forms such as
        // "#RRGGBB" and "#AARRGGBB" and throws IllegalArgumentException for anything it does not
        // recognize. Nothing here catches that, so it propagates out of getSpannable.
        attributes.color?.let { color ->
            spannableString.foregroundStyle(Color.parseColor(color), startPoint, endPoint)
        }
        attributes.background?.let { color ->
            spannableString.backgroundStyle(Color.parseColor(color), startPoint, endPoint)
        }
        if (attributes.strike) {
            // Strike-through uses the framework StrikethroughSpan directly rather than a helper
            // extension like the other styles.
            spannableString.setSpan(StrikethroughSpan(), startPoint, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
