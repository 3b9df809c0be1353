package com.garrivik.milestone.extension

import com.garrivik.milestone.logger.SCLogsManager
import java.util.Locale

/**
 * Converts the first letter of the string to the upper case. Rest of the items
 * remains as it is
 *
 * @return Converted string
 *
 * @see [String]
 */
fun String.upperCaseFirstLetter(): String {
    // Trimming comes first, so "  ab " gives "Ab" and a blank or whitespace-only string gives "".
    val formattedString = trim()
    return when {
        formattedString.length == 1 -> formattedString.uppercase()
        formattedString.length > 1 -> formattedString[0].toString().uppercase() +
            formattedString.substring(
                1, formattedString.length
            )
        else -> ""
    }
}

/**
 * Keeps only one letter of the string and all other characters are removed.
 * The resultant string will uppercase
 *
 * @return Converted string
 *
 * @see [String]
 */
fun String?.firstLetterOnly(): String {
    // A null receiver is treated as empty. An empty or blank result is a single space, not "".
    val formattedString = this?.trim() ?: ""
    return when {
        formattedString.length == 1 -> formattedString.uppercase()
        formattedString.length > 1 -> formattedString[0].toString().uppercase()
        else -> " "
    }
}

/**
 * Check whether a given String contains another String or not ignoring
 * cases on both
 *
 * @return true/false
 *
 * @see String
 */
fun String.containsIgnoreCase(value: CharSequence): Boolean {
    // Both sides are lowercased with the default locale. An empty value always matches.
    return this.lowercase().contains(value.toString().lowercase())
}

/**
 * Everything except digits, '_' and '+' is stripped.
 */
private val PHONE_REGEX = "[^0-9_+]".toRegex()

/**
 * Removes all the phone number formatting from the given String
 *
 * @return String
 *
 * @see String
 */
fun String.removePhoneFormatting(): String {
    // Example: "+1 (555) 123-4567" becomes "+15551234567".
    return PHONE_REGEX.replace(this, "")
}

fun String.insert(
    index: Int,
    string: String
): String {
    // index must be within 0..length, otherwise substring throws. index == length appends.
    return this.substring(0, index) + string + this.substring(index, this.length)
}

fun String.getHtmlStr(): String {
    var modifiedHTMLText = this
    try {
        modifiedHTMLText = modifiedHTMLText.replace("\\&lt;".toRegex(), "<")
        modifiedHTMLText = modifiedHTMLText.replace("\\&gt;".toRegex(), ">")
        // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" ends as "&lt;" and is not turned
        // into "<".
        modifiedHTMLText = modifiedHTMLText.replace("\\&amp;".toRegex(), "&")
        modifiedHTMLText = modifiedHTMLText.replace("\\&nbsp;".toRegex(), " ")
        modifiedHTMLText = modifiedHTMLText.replace("\\&apos;".toRegex(), "'")
        modifiedHTMLText = modifiedHTMLText.replace("\\&quot;".toRegex(), "\"")
    } catch (e: Exception) {
        // On failure the partially decoded text is returned, not the input.
        SCLogsManager.getSCLogger().logWarn(e)
    }

    return modifiedHTMLText
}
