package com.garrivik.milestone.translate

import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Cleans the list from source texts which are already translated by calculating translated text
 * from room db
 */
internal suspend fun TranslateRepository.translateSourceTexts(
    sourceTexts: ArrayList<String?>,
    targetLanguage: String,
    postId: String?,
    commentId: String?,
    replyId: String?,
    chatId: String?
) {
    // Iterate and remove source texts if already found translation for it inside room db
    val iterator = sourceTexts.iterator()
    while (iterator.hasNext()) {
        val sourceText = iterator.next()
        // Lookups run on the caller's dispatcher; only the final post switches to Main.
        val translatedText = getTranslatedText(sourceText, targetLanguage)
        // If translation found remove from list
        if (!ObjectHelper.isEmpty(translatedText)) {
            // Removing via the iterator avoids ConcurrentModificationException and shrinks the
            // caller's own list in place.
            iterator.remove()
        }
    }
    // Result on main thread
    withContext(Dispatchers.Main) {
        postTranslationResult(sourceTexts, postId, commentId, replyId, chatId, targetLanguage)
    }
}
