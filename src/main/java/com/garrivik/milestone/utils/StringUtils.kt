package com.garrivik.milestone.utils

import android.util.Base64
import android.util.Patterns
import androidx.annotation.PluralsRes
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.alert.model.TemplateData
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Text helpers of the module: ids, plurals and server-named strings, HTML codes, links, URLs and
 * Base64. Resources come from AppHolder's context.
 */
class StringUtils private constructor() {

    companion object {
        private val INSTANCE = StringUtils()
        private val HTML_TAG = Regex("<[^>]*>")
        private val HTML_CODE = Regex("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);")
        private val NAMED_CODES = mapOf("amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"",
            "apos" to "'", "nbsp" to "\u00A0")
        // Pictographs, dingbats and the joiners and selectors that build emoji sequences.
        private val EMOJI = Pattern.compile(
            "[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{2B00}-\\x{2BFF}\\x{FE0F}\\x{200D}\\x{20E3}]+")
        // Anything that is not a letter or a digit, white space included.
        private val SPECIAL_CHARACTER = Pattern.compile("[^\\p{L}\\p{N}]+")
        private val ONLY_NUMBER = Pattern.compile("\\p{N}+")

        @JvmStatic
        fun getInstance(): StringUtils = INSTANCE
    }

    /**
     * A new random id on every read, used for request and file ids.
     */
    val uuid: String
        get() = UUID.randomUUID().toString()

    fun getPluralValue(@PluralsRes resourceId: Int, count: Int): String =
        AppHolder.getContext().resources.getQuantityString(resourceId, count, count)

    fun getPluralValue(@PluralsRes resourceId: Int, count: Long): String =
        AppHolder.getContext().resources.getQuantityString(resourceId, count.toInt(), count)

    /**
     * The string resource that the server names, such as a button state. A name with no resource
     * is shown as it is.
     */
    fun getStringByIdName(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        val context = AppHolder.getContext()
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id != 0) context.getString(id) else name
    }

    /**
     * The string resource named by the template id, with each "{key}" of the template data filled
     * in. Null when there is no such resource, so the caller falls back to its own text.
     */
    fun getTranslatedString(templateId: String?, templateData: List<TemplateData>?): String? {
        if (templateId.isNullOrEmpty()) return null
        val context = AppHolder.getContext()
        val id = context.resources.getIdentifier(templateId, "string", context.packageName)
        if (id == 0) return null
        var text = context.getString(id)
        templateData?.forEach { text = text.replace("{${it.key}}", it.value) }
        return text
    }

    /**
     * Turns HTML character codes such as "&amp;" or "&#39;" back into characters. Unknown
     * codes stay as they are; null gives "".
     */
    fun decodeHTMLCodes(text: String?): String {
        if (text == null) return ""
        return HTML_CODE.replace(text) { match ->
            val code = match.groupValues[1]
            when {
                code.startsWith("#x") || code.startsWith("#X") ->
                    code.substring(2).toIntOrNull(16)?.let { String(Character.toChars(it)) }
                code.startsWith("#") -> code.substring(1).toIntOrNull()?.let { String(Character.toChars(it)) }
                else -> NAMED_CODES[code]
            } ?: match.value
        }
    }

    /**
     * The text without its HTML tags, with its character codes decoded.
     */
    fun removeHtmlTags(text: String): String = decodeHTMLCodes(HTML_TAG.replace(text, ""))

    /**
     * Where a highlighted range of the text, from start to end, falls once its HTML tags are
     * removed: the tags before each index are not counted. Null when the range lies outside the
     * text.
     */
    fun removeHtmlTags(text: String, start: Int, end: Int): IntArray? {
        if (start < 0 || end < start || end > text.length) return null
        var removedBeforeStart = 0
        var removedBeforeEnd = 0
        for (tag in HTML_TAG.findAll(text)) {
            val length = tag.range.last + 1 - tag.range.first
            if (tag.range.first < start) removedBeforeStart += length
            if (tag.range.first < end) removedBeforeEnd += length
        }
        return intArrayOf(start - removedBeforeStart, end - removedBeforeEnd)
    }

    /**
     * The first web link in the text, or "" when it has none.
     */
    fun checkForLinksInText(text: String?): String {
        if (text == null) return ""
        val matcher = Patterns.WEB_URL.matcher(text)
        return if (matcher.find()) matcher.group() else ""
    }

    /**
     * Whether a web app's address (lower case) is a web page the app can open.
     */
    fun containsWebApp(url: String): Boolean = url.startsWith("http://") || url.startsWith("https://")

    /**
     * The decoded query parameters of a URL; a later repeat of a name wins.
     */
    fun splitQuery(url: String): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        val query = URI(url).rawQuery ?: return params
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            val index = pair.indexOf('=')
            val name = if (index >= 0) pair.substring(0, index) else pair
            val value = if (index >= 0) pair.substring(index + 1) else ""
            params[urlDecode(name)] = urlDecode(value)
        }
        return params
    }

    /**
     * Matchers over text that translation leaves alone: web links, phone numbers, emoji, characters
     * that are neither letters nor digits, and numbers.
     */
    fun getWebUrlMatcher(text: CharSequence): Matcher = Patterns.WEB_URL.matcher(text)

    fun getPhoneMatcher(text: CharSequence): Matcher = Patterns.PHONE.matcher(text)

    fun getEmojiMatcher(text: CharSequence): Matcher = EMOJI.matcher(text)

    fun getSpecialCharacterMatcher(text: CharSequence): Matcher = SPECIAL_CHARACTER.matcher(text)

    fun getOnlyNumberMatcher(text: CharSequence): Matcher = ONLY_NUMBER.matcher(text)

    fun urlEncode(text: String): String = URLEncoder.encode(text, "UTF-8")

    fun urlDecode(text: String): String = URLDecoder.decode(text, "UTF-8")

    /**
     * Scheme, host and port of a URL, such as "https://talk.example:8443" for
     * "https://talk.example:8443/brand".
     */
    fun getDomainNameFrom(url: String): String {
        val uri = URI(url.trim())
        return uri.scheme + "://" + uri.rawAuthority
    }

    /**
     * The path of a URL without a trailing "/", such as "/brand"; "" when it has none.
     */
    fun getPathFrom(url: String): String = (URI(url.trim()).rawPath ?: "").trimEnd('/')

    fun isMailValid(text: String?): Boolean = text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches()

    fun isValidMobileNumber(text: String?): Boolean = text != null && Patterns.PHONE.matcher(text).matches()

    /**
     * Whether the word stands in the text as a whole word, so "talk" is in "pro,talk" but not in
     * "talking".
     */
    fun isExactWordMatch(text: String, word: String): Boolean =
        Regex("\\b" + Regex.escape(word) + "\\b").containsMatchIn(text)

    fun encodeBase64(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /**
     * Decodes standard or URL-safe Base64, with or without padding, as UTF-8 text. A token's
     * payload part is URL-safe and unpadded.
     */
    fun decodeBase64(text: String?): String {
        if (text == null) return ""
        val standard = text.trim().replace('-', '+').replace('_', '/')
        return String(Base64.decode(standard, Base64.DEFAULT), Charsets.UTF_8)
    }
}
