package com.garrivik.milestone.translate

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the feed asks to translate: links, phone numbers, emoji, numbers, mentions and hashtags stay
 * as they are, so text made only of them needs no translation.
 */
@RunWith(RobolectricTestRunner::class)
class TranslationFilterTest {

    @Test
    fun onlyWordsNeedTranslation() {
        val repository = TranslateRepository.getInstance()

        assertFalse(repository.anythingNeededForTranslation(
            mutableListOf("https://talk.example/post/1", "+1 555 123 4567", "42 \uD83D\uDE00", null)))
        assertTrue(repository.anythingNeededForTranslation(mutableListOf("42", "See you at 5")))
    }

    @Test
    fun mentionsAndHashtagsAreKeptOutOfTranslation() {
        val repository = TranslateRepository.getInstance()
        val text = repository.addFilteredTextForTranslation(
            "<__sc_user__ id=\"u1\">Bob</__sc_user__> #release")

        assertFalse(repository.anythingNeededForTranslation(mutableListOf(text)))
        assertTrue(repository.anythingNeededForTranslation(mutableListOf("$text thanks")))
    }
}
