package com.garrivik.milestone.translate

import com.garrivik.milestone.home.FreshTalk
import com.garrivik.milestone.home.ShellFeed
import com.garrivik.milestone.home.SignedInHome
import com.garrivik.milestone.home.TalkUser
import com.garrivik.talkserver.TalkServer
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the feed asks to translate: links, phone numbers, emoji, numbers, mentions and hashtags stay
 * as they are, so text made only of them needs no translation. In a channel that translates, a post
 * in another language than the user's offers its translation.
 */
@RunWith(RobolectricTestRunner::class)
class TranslationFilterTest {

    @get:Rule
    val talk = FreshTalk()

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

    @Test
    fun frenchPostOffersViewTranslationWhereTheChannelTranslates() {
        talk.server = TalkServer.start(0, "/talk", "Talk", listOf("alice:Alice Adams", "bob:Bob Brown"),
            listOf(), listOf(), listOf(), "", true)
        val bob = TalkUser.signIn(talk.server.url(), "bob")
        // Bob's posts are in his language, French; alice reads the feed in her device's English.
        bob.call("/user/update", JSONObject().put("language", "fr").put("_channel", bob.channel))
        bob.post("Bonjour à tous, la réunion est demain")
        val feed = ShellFeed.open(talk.server)

        SignedInHome.await("View translation on the post", 20_000) {
            SignedInHome.texts(feed.card("Bonjour à tous, la réunion est demain")).contains("View translation")
        }
    }
}
