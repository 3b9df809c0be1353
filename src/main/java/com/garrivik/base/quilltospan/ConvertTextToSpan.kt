/*
 * Turns a Quill-style JSON string into a styled Android spannable. Gson parses the string,
 * QuillDataParser builds text blocks from any object that has an "ops" key, and QuillDataToSpan
 * renders those blocks with the given colors and click listener. The logger and parser are
 * getters, so each access builds a new instance.
 */
package com.garrivik.base.quilltospan

import android.text.SpannableStringBuilder

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.garrivik.base.quilltospan.data.ColorProps
import com.garrivik.base.quilltospan.data.ProcessedText
import com.garrivik.base.quilltospan.data.TextBlock
import com.garrivik.base.quilltospan.listener.SpanListener
import com.garrivik.base.quilltospan.parser.QuillDataParser
import com.garrivik.base.quilltospan.parser.QuillDataToSpan
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ExcludeGenerated

class ConvertTextToSpan {

    @ExcludeGenerated
    val logger: SCLogsManager
        get() = SCLogsManager.getSCLogger()

    @ExcludeGenerated
    fun createJson(jsonStr: String): JsonObject {
        // Malformed JSON is logged as a warning and turns into an empty object, so the exception
        // never reaches the caller.
        return try {
            Gson().fromJson(jsonStr, JsonObject::class.java)
        } catch (e: Exception) {
            logger.logWarn(e)
            JsonObject()
        }
    }


    @ExcludeGenerated
    val quillParser: QuillDataParser
        get() = QuillDataParser(logger)

    private fun getQuillToSpan(colorProps: ColorProps, spanListener: SpanListener?): QuillDataToSpan {
        return QuillDataToSpan(colorProps, spanListener)
    }


    fun getSpanFromQuill(json: String, colorProps: ColorProps?, spanListener: SpanListener?): ProcessedText? {
        val jsonObject = createJson(json)
        var processedText: ProcessedText? = null
        // Without an "ops" key nothing is parsed and null is returned.
        if (jsonObject.has("ops")) {
            val textBlocks = quillParser.parseData(jsonObject)
            // A null colorProps falls back to a default ColorProps.
            val spannable = getQuillToSpan(colorProps?: ColorProps(), spanListener).getSpannable(textBlocks)
            processedText = ProcessedText(textBlocks, spannable)
        }
        return processedText
    }

    /**
     * Renders an already parsed block list directly, with no JSON step.
     */
    fun getTranslatedSpan(blockList: ArrayList<TextBlock>, colorProps: ColorProps?, spanListener: SpanListener?): SpannableStringBuilder {
        return getQuillToSpan(colorProps?: ColorProps(), spanListener).getTranslatedSpannable(blockList)
    }
}
