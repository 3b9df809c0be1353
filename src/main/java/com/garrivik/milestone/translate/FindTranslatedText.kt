/*
 * Looks up a stored translation of srcText into targetLanguage and returns null for empty input or
 * a miss. The text is passed through addFilteredTextForTranslation before the query, and a hit is
 * HTML-decoded, then passed through getFilteredTextForTranslation before being returned.
 */
package com.garrivik.milestone.translate

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper

/**
 * Finds translation for specified text
 */
internal suspend fun TranslateRepository.findTranslatedText(
    srcText: String,
    targetLanguage: String
): String? {
    if (ObjectHelper.isEmpty(srcText)) {
        return null
    }
    val filteredSrcText = addFilteredTextForTranslation(srcText)
    val translation =
        talkDatabase.translationDao().getTranslatedText(filteredSrcText, targetLanguage)
    // A row whose translatedText is empty also counts as a miss.
    return if (ObjectHelper.isNotEmpty(translation) && ObjectHelper.isNotEmpty(translation?.translatedText)) {
        val decodedStr =
            stringUtilsInstance.decodeHTMLCodes(translation?.translatedText)
        getFilteredTextForTranslation(decodedStr)
    } else {
        // The log shows the filtered text, which is the value the query used.
        SCLogsManager.getSCLogger()
            .logDebug("Translated Text not found inside database - $filteredSrcText")
        null
    }
}
