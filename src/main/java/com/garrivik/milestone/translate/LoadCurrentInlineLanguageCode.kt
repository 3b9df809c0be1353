/*
 * Writes the selected language from the languages DAO, possibly null, into the caller's reference
 * instead of returning it.
 */
package com.garrivik.milestone.translate

import com.garrivik.milestone.translate.models.Languages
import kotlin.jvm.internal.Ref

/**
 * Load Selected language
 */
internal suspend fun TranslateRepository.loadCurrentInlineLanguageCode(selections: Ref.ObjectRef<Languages?>) {
    selections.element = talkDatabase.languagesDao().getAllSelectedLanguages()
}
