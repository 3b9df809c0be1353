package com.garrivik.milestone.translate

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.translate.events.TranslateSuccessEvent
import com.garrivik.milestone.utils.ObjectHelper

/**
 * Posts translation success to the bus, or requests translation for the remaining source texts
 */
internal fun TranslateRepository.postTranslationResult(
    sourceTexts: ArrayList<String?>, postId: String?, commentId: String?,
    replyId: String?, chatId: String?, targetLanguage: String
) {
    // An empty list means every text was already found locally, so success is posted without a
    // service call.
    if (ObjectHelper.isEmpty(sourceTexts)) {
        // All texts are already translated so post translation success
        BusProvider.getInstance()
            .post(TranslateSuccessEvent(postId, commentId, replyId, chatId, targetLanguage))
    } else {
        // Only the texts still missing a stored translation are requested.
        getTranslateService().fetchTranslate(
            sourceTexts,
            targetLanguage,
            postId,
            commentId,
            replyId, chatId
        )
    }
}
