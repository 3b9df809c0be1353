/*
 * Loads every language row from the languages DAO and hands the list back by writing it into the
 * caller's reference holder.
 */
package com.garrivik.milestone.translate

import com.garrivik.milestone.translate.models.Languages
import kotlin.jvm.internal.Ref

/**
 * Asynchronously loads supported language models
 */
internal suspend fun TranslateRepository.loadSupportedLanguages(languagesModels: Ref.ObjectRef<List<Languages>>) {
    languagesModels.element = talkDatabase.languagesDao().getAllLanguages()
}
