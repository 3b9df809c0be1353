/*
 * Reverse lookup: given translated text and the language it came from, queries the translation
 * table and returns the stored source text, or null.
 */
package com.garrivik.milestone.translate

import com.garrivik.milestone.utils.ObjectHelper

/**
 * Finds non translated source text for passed translated text and source language
 */
internal suspend fun TranslateRepository.findNonTranslatedText(
    translatedText: String,
    sourceLanguage: String
): String? {
    // Empty input returns null without querying the database.
    if (ObjectHelper.isEmpty(translatedText)) {
        return null
    }
    val sourceTranslation =
        talkDatabase.translationDao().getNonTranslatedText(translatedText, sourceLanguage)
    // The explicit null comparison lets the compiler smart-cast sourceTranslation so sourceText
    // can be read directly.
    return if (ObjectHelper.isNotEmpty(sourceTranslation) && sourceTranslation != null) {
        sourceTranslation.sourceText
    } else {
        null
    }
}
