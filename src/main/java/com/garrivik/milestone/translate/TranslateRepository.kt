package com.garrivik.milestone.translate

import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.extension.insert
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.translate.models.Translation
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.regex.Matcher

class TranslateRepository(
    private val talkDatabase: TalkDatabase,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    /**
     * Returns true when at least one element still has text after URLs, phone numbers, emojis,
     * notranslate spans, special characters and numbers are stripped. An empty list returns false.
     */
    fun anythingNeededForTranslation(elements: MutableList<String?>): Boolean {
        for (element in elements) {
            if (!ObjectHelper.isEmpty(element) && !ObjectHelper.isEmpty(
                    element?.let { getNoTranslateSpans(it) }
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Function to add filtered text in a list of string only if element is not null
     * @param list Array list to which filtered string needs to be added
     * @param element string to be added
     * @return element added in list filtered
     */
    private fun addNullSafe(list: ArrayList<String>, element: String?): Boolean {
        // Null or empty input leaves the list unchanged and returns false.
        if (element != null && !ObjectHelper.isEmpty(
                element
            )
        ) {
            return list.add(
                addFilteredTextForTranslation(element)
            )
        }
        return false
    }

    suspend fun saveTranslations(translationsList: List<Translation>) {
        // The insert runs on the repository's dispatcher, and the caller suspends until it
        // finishes.
        CoroutineScope(coroutineDispatcher).async {
            talkDatabase.translationDao().insertAll(translationsList)
        }.await()
    }

    /**
     * Method to apply filter on texts based on given pattern
     * @param text String to be parsed
     * @return filtered string
     */
    fun getNoTranslateSpans(text: String): String {
        val spannableString = StringBuilder(text)
        // A new matcher is built after every removal, because deleting text shifts the indexes of
        // later matches. Each loop ends once no match remains. URLs go first, so the phone and
        // number filters never see digits inside a URL.
        var m: Matcher = stringUtilsInstance.getWebUrlMatcher(spannableString)
        while (m.find()) {
            spannableString.replace(m.start(), m.end(), "")
            m = stringUtilsInstance.getWebUrlMatcher(spannableString)
        }
        m = stringUtilsInstance.getPhoneMatcher(spannableString)
        while (m.find()) {
            spannableString.replace(m.start(), m.end(), "")
            m = stringUtilsInstance.getPhoneMatcher(spannableString)
        }
        m = stringUtilsInstance.getEmojiMatcher(spannableString)
        while (m.find()) {
            spannableString.replace(m.start(), m.end(), "")
            m = stringUtilsInstance.getEmojiMatcher(spannableString)
        }
        // Any exception while stripping spans is logged. The special-character and number filters
        // still run on whatever text remains.
        try {
            var offset: Int = spannableString.indexOf(
                "<span class=\"notranslate\">",
                0
            ) - 0
            var idx: Int = spannableString.indexOf(
                "</span>",
                0
            ) - 0
            while (offset != -1 && idx != -1) {
                // Removes everything from the first notranslate opening tag to the end of the
                // first "</span>". The +7 is the length of "</span>".
                spannableString.replace(
                    spannableString.indexOf(
                        "<span class=\"notranslate\">"
                    ),
                    spannableString.indexOf(
                        "</span>"
                    ) + 7,
                    ""
                )
                offset = spannableString.indexOf(
                    "<span class=\"notranslate\">"
                )
                idx = spannableString.indexOf(
                    "</span>"
                )
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        Logger.d(spannableString.toString())
        m = stringUtilsInstance.getSpecialCharacterMatcher(spannableString)
        while (m.find()) {
            spannableString.replace(m.start(), m.end(), "")
            m = stringUtilsInstance.getSpecialCharacterMatcher(spannableString)
        }
        m = stringUtilsInstance.getOnlyNumberMatcher(spannableString)
        while (m.find()) {
            spannableString.replace(m.start(), m.end(), "")
            m = stringUtilsInstance.getOnlyNumberMatcher(spannableString)
        }
        return spannableString.toString()
    }

    /**
     * Method to wrap user tags and hashtags in notranslate spans
     * @param text string to be parsed
     * @return filtered string
     */
    @ExcludeGenerated
    fun addFilteredTextForTranslation(text: String): String {
        var text = text
        try {
            // Wraps each user tag in a notranslate span. 14 is the length of "</__sc_user__>", so
            // the closing span goes right after the tag.
            var offset: Int = text.indexOf("<__sc_user__ id=", 0) - 0
            var idx: Int = text.indexOf("</__sc_user__>", 0) - 0
            var position = 0
            while (offset != -1 && idx != -1) {
                //its user tag
                text = text.insert(
                    text.indexOf("<__sc_user__ id=\"", position),
                    "<span class=\"notranslate\">",
                )
                text = text.insert(
                    text.indexOf("</__sc_user__>", position + 14) + 14,
                    "</span>",
                )
                // The search resumes after the tag just wrapped, so a tag is never wrapped twice.
                position = text.indexOf("</__sc_user__>", position + 14) + 14
                offset = text.indexOf("<__sc_user__ id=\"", position)
                idx = text.indexOf("</__sc_user__>", position)
            }
            // Hashtag spans are taken from the text after the user tags were wrapped, so their
            // indexes already include those insertions.
            val indexes: List<IntArray> = feedUtilsInstance.getSpans(
                text,
                '#'
            )
            // Each wrapped hashtag adds 33 characters: a 26-character opening tag plus a
            // 7-character "</span>". For example, the third hashtag's indexes shift by 66. The end
            // index also adds 26 because the opening tag now sits before it.
            var offsetLen = 0
            for (i in indexes.indices) {
                text = text.insert(
                    indexes[i][0] + offsetLen,
                    "<span class=\"notranslate\">",
                )
                text = text.insert(
                    indexes[i][1] + offsetLen + 26,
                    "</span>",
                )
                offsetLen += 33
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        Logger.d("TRANSLATE ", text)
        return text
    }

    /**
     * Method to translate text into the target language
     * @param srcText string to be translated
     * @param targetLanguage target language on which string needs to be translate
     * @return Translated text
     */
    @ExcludeGenerated
    suspend fun getTranslatedText(srcText: String?, targetLanguage: String?): String {
        return CoroutineScope(coroutineDispatcher).async {
            translatedTextJob(
                srcText,
                coroutineDispatcher,
                targetLanguage
            )
        }.await()
    }

    /**
     * @return StringUtils instance
     */
    @ExcludeGenerated
    val stringUtilsInstance: StringUtils
        get() = StringUtils.instance

    /**
     * Method to filter texts for translation
     * @param txt string to be filtered
     * @return filtered string
     */
    @ExcludeGenerated
    private fun getFilteredTextForTranslation(txt: String): String {
        var text = txt
        // Once any notranslate span is present, every "</span>" is removed along with the opening
        // tags.
        if (text.contains(
                "<span class=\"notranslate\">"
            )
        ) {
            text = text.replace(
                """<span class="notranslate">""".toRegex(),
                ""
            )
            text = text.replace(
                """</span>""".toRegex(),
                ""
            )
        }
        return text
    }

    /**
     * Method to remove filtered texts from translated text
     * @param translatedText String to be parsed
     * @param sourceLanguage source language on which string needs to be filtered
     * @return filtered string
     */
    @ExcludeGenerated
    suspend fun getNonTranslatedText(translatedText: String?, sourceLanguage: String?): String {
        return CoroutineScope(coroutineDispatcher).async {
            nonTranslatedTextJob(
                translatedText,
                coroutineDispatcher,
                sourceLanguage
            )
        }.await()
    }

    /**
     * @param sourceTexts - Source texts to be translated
     * @param targetLanguage - target language on which string needs to be translated
     * @param postId - postID on which translation is needed
     * @param commentId - commentID on which translation is needed
     * @param replyId - rplyID on which translation is needed
     * @param chatId - chatID on which translation is needed
     */
    @ExcludeGenerated
    private fun fetchTranslatedStrings(
        sourceTexts: ArrayList<String>, targetLanguage: String,
        postId: String?,
        commentId: String?,
        replyId: String?,
        chatId: String?
    ) {
        // This is fire-and-forget: the method returns before the fetch completes, and the caller
        // gets no result or error.
        CoroutineScope(coroutineDispatcher).launch {
            fetchTranslatedStringsJob(
                sourceTexts,
                coroutineDispatcher,
                targetLanguage,
                postId,
                commentId,
                replyId,
                chatId
            )
        }
    }

    companion object {
        @Volatile
        private var mInstance: TranslateRepository? = null
    }
}
