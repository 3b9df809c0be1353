/*
 * Runs the same query as loadCurrentInlineLanguageCode, writing the selected language, possibly
 * null, into the caller's reference.
 */
package com.garrivik.milestone.translate

import com.garrivik.milestone.translate.models.Languages
import kotlin.jvm.internal.Ref

/**
 * Load Selected Language
 */
internal suspend fun TranslateRepository.loadCurrentInlineLanguageName(selections: Ref.ObjectRef<Languages?>) {
    selections.element = talkDatabase.languagesDao().getAllSelectedLanguages()
}
