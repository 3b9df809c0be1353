/*
 * Prepares feed posts, comments, replies and chats for machine translation, applies translated
 * strings back onto those objects in place, and restores or reverses them through
 * getNonTranslatedText. Outgoing text is first wrapped so that user tags and hashtags sit inside
 * notranslate spans, and getNoTranslateSpans strips URLs, phone numbers, emojis, those spans,
 * special characters and numbers to decide whether anything translatable is left. The request*
 * methods collect strings per post type and launch translateSourceTexts without waiting for it.
 * The getTranslated* and getNonTranslated* methods suspend on each field in turn and flip
 * isTranslated. Supported languages and stored translations live in TalkDatabase DAOs, and every
 * database or translation call runs on the injected coroutineDispatcher. One shared instance is
 * held by the companion object.
 */
package com.garrivik.milestone.translate

import com.garrivik.base.quilltospan.data.ProcessedText
import com.garrivik.milestone.core.feed.ActivityFeedRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.extension.insert
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.translate.events.LanguageSuccessEvent
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.translate.models.Translation
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.StringUtils
import java.util.Locale
import java.util.regex.Matcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Holds no per-request state; the database and the dispatcher are the only fields, and the
 * dispatcher is used for every DAO query and every translation lookup made here.
 */
class TranslateRepository(
    internal val talkDatabase: TalkDatabase,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    /**
     * Answers whether at least one element still has content once URLs, phone numbers, emojis,
     * notranslate spans, special characters and numbers are stripped. For example, a list holding
     * only a URL and an emoji gives false.
     */
    fun anythingNeededForTranslation(elements: MutableList<String?>): Boolean {
        for (element in elements) {
            // A null element short-circuits through element?.let to null, which isEmpty treats as
            // empty, so nulls never make the result true.
            if (!ObjectHelper.isEmpty(element) && !ObjectHelper.isEmpty(
                    element?.let { getNoTranslateSpans(it) }
                )
            ) {
                // Stops at the first element that qualifies, so later elements are not scanned.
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
    private fun addNullSafe(list: ArrayList<String?>, element: String?): Boolean {
        // Both null and empty strings are skipped, so the list never receives a blank entry from
        // this path.
        if (element != null && !ObjectHelper.isEmpty(
                element
            )
        ) {
            // The stored value is the wrapped form produced by addFilteredTextForTranslation, not
            // the raw element. The method returns the result of ArrayList.add, which is true
            // whenever the element is added.
            return list.add(
                addFilteredTextForTranslation(element)
            )
        }
        return false
    }

    /**
     * Suspends until the whole list has been inserted through translationDao().insertAll.
     */
    suspend fun saveTranslations(translationsList: List<Translation>) {
        // The insert runs in a standalone scope on the injected dispatcher. Cancelling the caller
        // ends the wait at await but does not cancel the insert itself.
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
        // Works on a mutable copy so that each pass can delete matches in place. The caller's
        // string is left unchanged.
        val spannableString = StringBuilder(text)
        // After every deletion the matcher is rebuilt from the modified builder, because positions
        // from the old matcher no longer line up with the shortened text. Each pass therefore
        // repeats until one full search finds no match.
        var m: Matcher = stringUtilsInstance.getWebUrlMatcher(spannableString)
        while (m.find()) {
            spannableString.replace(m.start(), m.end(), "")
            m = stringUtilsInstance.getWebUrlMatcher(spannableString)
        }
        // Phone numbers are stripped only after URLs are gone, so digits that belong inside a URL
        // were already removed with it.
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
        // Exceptions from the span loop are caught and logged, and the text reached so far
        // continues into the special-character and number passes.
        try {
            var offset: Int = spannableString.indexOf(
                "<span class=\"notranslate\">",
                0
            ) - 0
            var idx: Int = spannableString.indexOf(
                "</span>",
                0
            ) - 0
            // The loop runs only while both an opening notranslate marker and some closing span
            // tag are present. If either is missing, the remaining markup is left for the later
            // passes.
            while (offset != -1 && idx != -1) {
                // Deletes from the first opening marker through the end of the first closing tag.
                // The constant 7 is the length of the closing tag, so for "a<span
                // class=\"notranslate\">@bob</span>b" the range 1 to 38 is removed, leaving "ab".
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
        // Logs the text as it stands after URL, phone, emoji and span removal, before special
        // characters and numbers are stripped.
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
        // An empty result means nothing translatable remains. anythingNeededForTranslation relies
        // on exactly this empty check.
        return spannableString.toString()
    }

    /**
     * Method to wrap user tags and hashtags in notranslate spans
     * @param text string to be parsed
     * @return filtered string
     */
    @ExcludeGenerated
    fun addFilteredTextForTranslation(text: String): String {
        // Shadows the parameter so that each insert can reassign it. Every insert returns a new
        // string, which is why the search positions are recomputed after each one.
        var text = text
        try {
            // The loop condition checks for an opening tag without the quote and for a closing tag
            // anywhere in the text. Inside the loop, later searches start at position, so tags
            // already wrapped are not found again.
            var offset: Int = text.indexOf("<__sc_user__ id=", 0) - 0
            var idx: Int = text.indexOf("</__sc_user__>", 0) - 0
            var position = 0
            // Each pass wraps one user tag. The opening notranslate marker goes directly before
            // the tag and the closing span goes directly after the tag's closing element.
            while (offset != -1 && idx != -1) {
                //its user tag
                text = text.insert(
                    text.indexOf("<__sc_user__ id=\"", position),
                    "<span class=\"notranslate\">",
                )
                // The constant 14 is the length of the closing user-tag element. Searching from
                // position + 14 finds this tag's closing element after the 26-character marker was
                // inserted in front of it, and adding 14 points just past it.
                text = text.insert(
                    text.indexOf("</__sc_user__>", position + 14) + 14,
                    "</span>",
                )
                // Moves position to just past the closing user-tag element, which is the start of
                // the inserted closing span. The next search therefore begins after the tag just
                // wrapped.
                position = text.indexOf("</__sc_user__>", position + 14) + 14
                offset = text.indexOf("<__sc_user__ id=\"", position)
                idx = text.indexOf("</__sc_user__>", position)
            }
            // Each returned IntArray is read as a start index at [0] and an end index at [1] of a
            // '#' span. The indexes refer to the text after user tags were wrapped.
            val indexes: List<IntArray> = feedUtilsInstance.getSpans(
                text,
                '#'
            )
            // Counts the characters inserted so far, so that spans computed on the unwrapped text
            // can be shifted to match. This holds only when the spans arrive in ascending,
            // non-overlapping order.
            var offsetLen = 0
            for (i in indexes.indices) {
                text = text.insert(
                    indexes[i][0] + offsetLen,
                    "<span class=\"notranslate\">",
                )
                // The extra 26 accounts for the opening marker just inserted before this span's
                // start. For a span [0,4], the closing span goes at index 30.
                text = text.insert(
                    indexes[i][1] + offsetLen + 26,
                    "</span>",
                )
                // Each wrapped hashtag grows the text by 26 + 7 = 33 characters. For spans [0,4]
                // and [10,14], the second one opens at 43 and closes at 14 + 33 + 26 = 73.
                offsetLen += 33
            }
        } catch (e: Exception) {
            // On any exception, the text is returned as wrapped up to that point and the failure
            // is only logged.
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
    suspend fun getTranslatedText(srcText: String?, targetLanguage: String?): String? {
        // Null arguments become empty strings before findTranslatedText runs on the dispatcher.
        // The caller suspends until the lookup finishes, and a null result is passed straight
        // through.
        return CoroutineScope(coroutineDispatcher).async {
            findTranslatedText(
                srcText.orEmpty(),
                targetLanguage.orEmpty()
            )
        }.await()
    }

    /**
     * @return StringUtils instance
     */
    @ExcludeGenerated
    val stringUtilsInstance: StringUtils
        get() = StringUtils.getInstance()

    /**
     * Method to filter texts for translation
     * @param txt string to be filtered
     * @return filtered string
     */
    @ExcludeGenerated
    internal fun getFilteredTextForTranslation(txt: String): String {
        // Undoes the wrapping done by addFilteredTextForTranslation. Text that contains no opening
        // notranslate marker is returned unchanged, even if it holds other closing span tags.
        var text = txt
        if (text.contains(
                "<span class=\"notranslate\">"
            )
        ) {
            // Both patterns are plain text with no regex metacharacters, so every literal
            // occurrence is removed.
            text = text.replace(
                """<span class="notranslate">""".toRegex(),
                ""
            )
            // Every closing span tag is removed, including ones that did not come from a
            // notranslate marker, as long as an opening marker was present somewhere in the text.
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
    suspend fun getNonTranslatedText(translatedText: String?, sourceLanguage: String?): String? {
        // Same pattern as getTranslatedText: null inputs become empty strings,
        // findNonTranslatedText runs on the dispatcher, and a null result is returned as is.
        return CoroutineScope(coroutineDispatcher).async {
            findNonTranslatedText(
                translatedText.orEmpty(),
                sourceLanguage.orEmpty()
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
        sourceTexts: ArrayList<String?>, targetLanguage: String,
        postId: String?,
        commentId: String?,
        replyId: String?,
        chatId: String?
    ) {
        // Fire-and-forget: launch returns at once, and nothing from translateSourceTexts reaches
        // the caller. The id arguments are passed through unchanged, and exceptions surface only
        // in the launched coroutine.
        CoroutineScope(coroutineDispatcher).launch {
            translateSourceTexts(
                sourceTexts,
                targetLanguage,
                postId,
                commentId,
                replyId,
                chatId
            )
        }
    }

    /**
     * It will translate all text field values of post.
     */
    suspend fun getTranslatedPost(updatePost: Post, target: String): Post {
        // A post already marked translated comes back untouched, so calling this twice does not
        // translate translated text.
        if (updatePost.isTranslated) {
            return updatePost
        }
        // The numeric type from ActivityFeedRepository selects which extra fields are translated
        // in the when below. Types not listed there get only the common fields.
        val postType = getActivityFeedRepository().getPostType(updatePost)

        //content
        if (!ObjectHelper.isEmpty(updatePost.content)) {
            // The post is changed in place, and the same instance is returned. A null translation
            // blanks a field to "", except for processed-text lines and key/value data, which
            // handle null differently.
            updatePost.content = getTranslatedText(updatePost.content, target) ?: ""
        }

        //text
        if (!ObjectHelper.isEmpty(updatePost.text)) {
            updatePost.text = getTranslatedText(updatePost.text, target) ?: ""
        }

        //subtitle
        if (!ObjectHelper.isEmpty(updatePost.subtitle)) {
            updatePost.subtitle = getTranslatedText(updatePost.subtitle, target) ?: ""
        }

        //processed text
        if (ObjectHelper.isNotEmpty(updatePost.processedText)) {
            // Each line's getTextForTranslation result is translated, and the result goes into
            // translatedText. The line's original content is not overwritten.
            if (ObjectHelper.isNotEmpty(updatePost.processedText?.blockList)) {
                updatePost.processedText?.blockList!!.forEach { posts ->
                    if (ObjectHelper.isNotEmpty(posts.lineList)) {
                        posts.lineList.forEach { textBlock ->
                            val tempText = textBlock.getTextForTranslation()
                            val translatedText = getTranslatedText(tempText, target)
                            // When the lookup returns null, the line keeps whatever translatedText
                            // it already had.
                            if (translatedText != null) {
                                textBlock.translatedText = translatedText
                            }
                        }
                    }
                }
            }
        }

        // These type groups match the ones in addingPostValueToList, so a post collected there and
        // translated here covers the same fields.
        when (postType) {
            8, 6 -> {
                // nothing more to translate for these types
            }
            // For these types, processedTextAdmin is translated only when templateData is
            // non-empty, because the check sits inside the templateData block.
            1, 5 -> {
                if (!ObjectHelper.isEmpty(updatePost.templateData)) {
                    //description
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.description)) {
                        updatePost.templateData?.description =
                            getTranslatedText(updatePost.templateData?.description, target) ?: ""
                    }

                    // title
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.title)) {
                        updatePost.templateData?.title =
                            getTranslatedText(updatePost.templateData?.title, target) ?: ""
                    }

                    //processed text admin
                    if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin)) {
                        if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin?.blockList)) {
                            setTranslatedText(updatePost.processedTextAdmin!!, target)
                        }
                    }
                }

                if (!ObjectHelper.isEmpty(updatePost.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(updatePost.sponsoredData?.actions)) {
                        // Each sponsored action has up to three state labels, each translated on
                        // its own with one suspended lookup per field.
                        for (action in updatePost.sponsoredData?.actions!!) {
                            //translate action data
                            if (!ObjectHelper.isEmpty(action.status)) {
                                action.status = getTranslatedText(action.status, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.normalState)) {
                                action.normalState = getTranslatedText(action.normalState, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.selectedState)) {
                                action.selectedState = getTranslatedText(action.selectedState, target) ?: ""
                            }
                        }
                    }
                }
            }
            15, 16, 0 -> {
                // nothing more to translate for these types
            }
            // This branch dereferences linkData with !!, so a type 9 post with a null templateData
            // or linkData throws NullPointerException here instead of being skipped.
            9 -> {
                //link description
                if (!ObjectHelper.isEmpty(updatePost.templateData?.linkData!!.description)) {
                    updatePost.templateData?.linkData!!.description = getTranslatedText(
                        updatePost.templateData?.linkData!!.description, target) ?: ""
                }

                //link title
                if (!ObjectHelper.isEmpty(updatePost.templateData?.linkData!!.title)) {
                    updatePost.templateData?.linkData!!.title = getTranslatedText(
                        updatePost.templateData?.linkData!!.title, target) ?: ""
                }

                //processed text admin
                if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin)) {
                    if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin?.blockList)) {
                        setTranslatedText(updatePost.processedTextAdmin!!, target)
                    }
                }

                //description
                if (!ObjectHelper.isEmpty(updatePost.templateData?.description)) {
                    updatePost.templateData?.description =
                        getTranslatedText(updatePost.templateData?.description, target) ?: ""
                }

                // title
                if (!ObjectHelper.isEmpty(updatePost.templateData?.title)) {
                    updatePost.templateData?.title =
                        getTranslatedText(updatePost.templateData?.title, target) ?: ""
                }
            }
            3 -> {
                // nothing more to translate for this type
            }
            // Unlike types 1 and 5, processedTextAdmin and sponsored actions here are handled
            // whether or not templateData is empty.
            22, 4, 2 -> {
                if (!ObjectHelper.isEmpty(updatePost.templateData)) {
                    //text
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.text)) {
                        updatePost.templateData?.text =
                            getTranslatedText(updatePost.templateData?.text, target) ?: ""
                    }

                    //description
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.description)) {
                        updatePost.templateData?.description =
                            getTranslatedText(updatePost.templateData?.description, target) ?: ""
                    }

                    // title
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.title)) {
                        updatePost.templateData?.title =
                            getTranslatedText(updatePost.templateData?.title, target) ?: ""
                    }
                }

                //processed text admin
                if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin)) {
                    if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin?.blockList)) {
                        setTranslatedText(updatePost.processedTextAdmin!!, target)
                    }
                }

                if (!ObjectHelper.isEmpty(updatePost.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(updatePost.sponsoredData?.actions)) {
                        for (action in updatePost.sponsoredData!!.actions) {
                            //translate action data
                            if (!ObjectHelper.isEmpty(action.status)) {
                                action.status = getTranslatedText(action.status, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.normalState)) {
                                action.normalState = getTranslatedText(action.normalState, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.selectedState)) {
                                action.selectedState = getTranslatedText(action.selectedState, target) ?: ""
                            }
                        }
                    }
                }
            }
            // Sponsored actions come first, then primary, secondary and status data. Within the
            // data lists, only entries whose translate flag is set are changed.
            18 -> {
                if (!ObjectHelper.isEmpty(updatePost.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(updatePost.sponsoredData!!.actions)) {
                        for (action in updatePost.sponsoredData!!.actions) {
                            //translate action data
                            if (!ObjectHelper.isEmpty(action.status)) {
                                action.status = getTranslatedText(action.status, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.normalState)) {
                                action.normalState = getTranslatedText(action.normalState, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.selectedState)) {
                                action.selectedState = getTranslatedText(action.selectedState, target) ?: ""
                            }
                        }
                    }
                }

                if (!ObjectHelper.isEmpty(updatePost.templateData)) {
                    //primary data
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.primaryData)) {
                        for (orderData in updatePost.templateData!!.primaryData!!) {
                            if (!ObjectHelper.isEmpty(orderData.data)) {
                                for (data in orderData.data) {
                                    if (data.translate) {
                                        if (!ObjectHelper.isEmpty(data.key)) {
                                            // key and value take the nullable result directly with
                                            // no "" fallback, so a failed lookup leaves them null.
                                            data.key = getTranslatedText(data.key, target)
                                        }
                                        if (!ObjectHelper.isEmpty(data.value)) {
                                            data.value = getTranslatedText(data.value, target)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //secondary data
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.secondaryData)) {
                        for (orderData in updatePost.templateData!!.secondaryData!!) {
                            if (!ObjectHelper.isEmpty(orderData.data)) {
                                for (data in orderData.data) {
                                    if (data.translate) {
                                        if (!ObjectHelper.isEmpty(data.key)) {
                                            data.key = getTranslatedText(data.key, target)
                                        }
                                        if (!ObjectHelper.isEmpty(data.value)) {
                                            data.value = getTranslatedText(data.value, target)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //status text
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.statusData)) {
                        if (!ObjectHelper.isEmpty(updatePost.templateData?.statusData!!.statusText)) {
                            updatePost.templateData?.statusData!!.statusText = getTranslatedText(
                                updatePost.templateData?.statusData!!.statusText, target) ?: ""
                        }
                    }
                }
            }
        }

        // The flag is set only after every field has been processed. An exception partway through
        // leaves some fields translated and the flag still false.
        updatePost.isTranslated = true
        return updatePost
    }

    // Suspending functions that translate a post's comment, a comment reply, a comment
    // from a list, a reply from a reply list, and a chat, then mark each as translated.
    suspend fun getTranslatedComment(updatePost: Post, target: String, commentId: String): Post? {
        // A missing commentId gives a null comment, and the post is returned unchanged.
        val comment = feedUtilsInstance.getCommentFromList(updatePost.comments, commentId)
        // Returns early when the comment is already translated, so its text is not passed through
        // translation a second time.
        if (comment?.isTranslated == true) return updatePost

        if (comment != null) {
            // The comment's own text is replaced. A null translation blanks it to "", and the
            // comment is still marked translated.
            comment.text = getTranslatedText(comment.text, target) ?: ""
            comment.isTranslated = true
        }

        return updatePost
    }

    suspend fun getTranslatedCommentReply(
        updatePost: Post,
        target: String,
        commentId: String,
        replyId: String
    ): Post? {
        val comment = feedUtilsInstance.getCommentFromList(updatePost.comments, commentId)

        // The reply is searched only inside the replies of the comment named by commentId. An
        // empty replyId or empty replies leaves the post untouched.
        if (comment != null && ObjectHelper.isNotEmpty(replyId) && ObjectHelper.isNotEmpty(comment.replies)) {
            val reply = feedUtilsInstance.getCommentFromList(comment.replies, replyId)
            if (reply?.isTranslated == true) return updatePost

            if (reply != null) {
                reply.text = getTranslatedText(reply.text, target) ?: ""
                reply.isTranslated = true
            }
        }

        return updatePost
    }

    suspend fun getTranslatedCommentFromCommentList(
        commentList: MutableList<Comment>,
        target: String,
        commentId: String
    ): Comment? {
        val comment = feedUtilsInstance.getCommentFromList(commentList, commentId)
        // Unlike the Post overloads, these list variants return the comment or reply itself, or
        // null when the id is not found.
        if (comment?.isTranslated == true) return comment

        if (comment != null) {
            comment.text = getTranslatedText(comment.text, target) ?: ""
            comment.isTranslated = true
        }

        return comment
    }

    suspend fun getTranslatedCommentReplyFromCommentReplyList(
        commentList: MutableList<Comment>,
        target: String,
        commentId: String,
        replyId: String
    ): Comment? {
        val comment = feedUtilsInstance.getCommentFromList(commentList, commentId)

        if (comment != null) {
            val reply = feedUtilsInstance.getCommentFromList(comment.replies, replyId)
            if (reply?.isTranslated == true) return reply

            if (reply != null) {
                reply.text = getTranslatedText(reply.text, target) ?: ""
                reply.isTranslated = true
            }
            // Returns null when the parent comment exists but the reply id is not among its
            // replies.
            return reply
        }

        // Reached only when commentId matches nothing in commentList.
        return null
    }

    suspend fun getTranslatedChat(updateChat: Chats, target: String): Chats {
        // The chat keeps its source text, and the translation goes into translatedText, which may
        // end up null.
        if (!ObjectHelper.isEmpty(updateChat.text)) updateChat.translatedText =
            getTranslatedText(updateChat.text, target)
        // Marked translated even when the text was empty and no lookup was made.
        updateChat.isTranslated = true

        return updateChat
    }

    suspend fun getNonTranslatedPost(updatePost: Post, source: String?): Post? {
        var postType: Int?
        var post = updatePost
        // When the translation table is empty, the post is not restored at all and null is
        // returned.
        if (getTranslationCount()) {
            return null
        }
        postType = getActivityFeedRepository().getPostType(post)
        if (!isEmpty(post.content)) {
            // The first field whose getNonTranslatedText result is null aborts the whole method
            // with null. Fields restored before that point stay changed, and isTranslated is not
            // reset.
            getNonTranslatedText(post.content, source)?.let {
                post.content = it
            } ?: run { return null }
        }
        if (!isEmpty(post.text)) {
            getNonTranslatedText(post.text, source)?.let {
                post.text = it
            } ?: run { return null }
        }
        if (!isEmpty(post.subtitle)) {
            getNonTranslatedText(post.subtitle, source)?.let {
                post.subtitle = it
            } ?: run { return null }
        }
        // The type groups and field order repeat those in getTranslatedPost, except that
        // processedText and processedTextAdmin are not restored here.
        when (postType) {
            8, 6 -> {
            }
            1, 5 -> {
                //Translate Text description
                if (!isEmpty(post.templateData)) {
                    if (!isEmpty(post.templateData?.description)) {
                        getNonTranslatedText(post.templateData?.description, source)?.let {
                            post.templateData?.description = it
                        } ?: run { return null }
                    }
                    if (!isEmpty(post.templateData?.title)) {
                        getNonTranslatedText(post.templateData?.title, source)?.let {
                            post.templateData?.title = it
                        } ?: run { return null }
                    }
                }
                if (!isEmpty(post.sponsoredData)) {
                    if (!isEmpty(post.sponsoredData?.actions)) {
                        for (action in post.sponsoredData!!.actions) {
                            if (!isEmpty(action.status)) {
                                getNonTranslatedText(action.status, source)?.let {
                                    action.status = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.normalState)) {
                                getNonTranslatedText(action.normalState, source)?.let {
                                    action.normalState = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.selectedState)) {
                                getNonTranslatedText(action.selectedState, source)?.let {
                                    action.selectedState = it
                                } ?: run { return null }
                            }
                        }
                    }
                }
            }
            15, 16, 0 -> {
            }
            // As in getTranslatedPost, linkData is dereferenced with !!, so a type 9 post must
            // carry linkData.
            9 -> {
                // Link preview: title and description of the embedded link, then of the template
                if (!isEmpty(post.templateData?.linkData!!.description)) {
                    getNonTranslatedText(post.templateData?.linkData!!.description, source)?.let {
                        post.templateData?.linkData!!.description = it
                    } ?: run { return null }
                }
                if (!isEmpty(post.templateData?.linkData!!.title)) {
                    getNonTranslatedText(post.templateData?.linkData!!.title, source)?.let {
                        post.templateData?.linkData!!.title = it
                    } ?: run { return null }
                }
                if (!isEmpty(post.templateData?.description)) {
                    getNonTranslatedText(post.templateData?.description, source)?.let {
                        post.templateData?.description = it
                    } ?: run { return null }
                }
                if (!isEmpty(post.templateData?.title)) {
                    getNonTranslatedText(post.templateData?.title, source)?.let {
                        post.templateData?.title = it
                    } ?: run { return null }
                }
            }
            3 -> {
            }
            22, 4, 2 -> {
                if (!isEmpty(post.templateData)) {
                    if (!isEmpty(post.templateData?.text)) {
                        getNonTranslatedText(post.templateData?.text, source)?.let {
                            post.templateData?.text = it
                        } ?: run { return null }
                    }
                    if (!isEmpty(post.templateData?.description)) {
                        getNonTranslatedText(post.templateData?.description, source)?.let {
                            post.templateData?.description = it
                        } ?: run { return null }
                    }
                    if (!isEmpty(post.templateData?.title)) {
                        getNonTranslatedText(post.templateData?.title, source)?.let {
                            post.templateData?.title = it
                        } ?: run { return null }
                    }
                }
                if (!isEmpty(post.sponsoredData)) {
                    if (!isEmpty(post.sponsoredData?.actions)) {
                        for (action in post.sponsoredData!!.actions) {
                            if (!isEmpty(action.status)) {
                                getNonTranslatedText(action.status, source)?.let {
                                    action.status = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.normalState)) {
                                getNonTranslatedText(action.normalState, source)?.let {
                                    action.normalState = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.selectedState)) {
                                getNonTranslatedText(action.selectedState, source)?.let {
                                    action.selectedState = it
                                } ?: run { return null }
                            }
                        }
                    }
                }
            }
            18 -> {
                //Translate Sponsored Data and other data
                if (!isEmpty(post.sponsoredData)) {
                    if (!isEmpty(post.sponsoredData?.actions)) {
                        for (action in post.sponsoredData!!.actions) {
                            if (!isEmpty(action.status)) {
                                getNonTranslatedText(action.status, source)?.let {
                                    action.status = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.normalState)) {
                                getNonTranslatedText(action.normalState, source)?.let {
                                    action.normalState = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.selectedState)) {
                                getNonTranslatedText(action.selectedState, source)?.let {
                                    action.selectedState = it
                                } ?: run { return null }
                            }
                        }
                    }
                }
                if (!isEmpty(post.templateData)) {
                    if (!isEmpty(post.templateData?.primaryData)) {
                        for (data in post.templateData?.primaryData!!) {
                            if (!isEmpty(data.data)) {
                                for (keyValue in data.data) {
                                    if (keyValue.translate) {
                                        if (!isEmpty(keyValue.key)) {
                                            getNonTranslatedText(keyValue.key, source)?.let {
                                                keyValue.key = it
                                            } ?: run { return null }
                                        }
                                        if (!isEmpty(keyValue.value)) {
                                            getNonTranslatedText(keyValue.value, source)?.let {
                                                keyValue.value = it
                                            } ?: run { return null }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!isEmpty(post.templateData?.secondaryData)) {
                        for (data in post.templateData?.secondaryData!!) {
                            if (!isEmpty(data.data)) {
                                for (keyValue in data.data) {
                                    if (keyValue.translate) {
                                        if (!isEmpty(keyValue.key)) {
                                            getNonTranslatedText(keyValue.key, source)?.let {
                                                keyValue.key = it
                                            } ?: run { return null }
                                        }
                                        if (!isEmpty(keyValue.value)) {
                                            getNonTranslatedText(keyValue.value, source)?.let {
                                                keyValue.value = it
                                            } ?: run { return null }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!isEmpty(post.templateData?.statusData)) {
                        if (!isEmpty(post.templateData?.statusData!!.statusText)) {
                            getNonTranslatedText(post.templateData?.statusData!!.statusText, source)?.let {
                                post.templateData?.statusData!!.statusText = it
                            } ?: run { return null }
                        }
                    }
                }
            }
        }
        // Reached only when every non-empty field was restored. This is the one path that clears
        // the flag.
        post.isTranslated = false
        return post
    }

    // True when no translations are stored yet
    private suspend fun getTranslationCount(): Boolean {
        // Runs the count query on the dispatcher in its own scope. The caller suspends only until
        // the Boolean result is ready.
        val job = CoroutineScope(coroutineDispatcher).async {
            talkDatabase.translationDao().getTranslationsCount() < 1
        }
        return job.await()
    }

    suspend fun getNonTranslatedComment(
        updatePost: Post,
        source: String,
        commentId: String
    ): Post? {
        // When commentId matches nothing, getNonTranslatedText still runs, with a null text that
        // becomes "".
        val comment = feedUtilsInstance.getCommentFromList(updatePost.comments, commentId)
        val result = getNonTranslatedText(comment?.text, source)
        // A null or empty result returns null and leaves the comment untouched. Only a non-empty
        // result replaces the text and clears isTranslated.
        if (ObjectHelper.isEmpty(result)) {
            return null
        }
        comment?.text = result ?: ""
        comment?.isTranslated = false
        return updatePost
    }

    /**
     * Like stringUtilsInstance, this calls getInstance on every access and caches nothing in this
     * class.
     */
    @get:ExcludeGenerated
    val feedUtilsInstance: FeedUtils
        get() = FeedUtils.getInstance()

    suspend fun getNonTranslatedComment(
        comments: List<Comment?>?,
        source: String,
        commentId: String
    ): Comment? {
        // Null entries are dropped before the lookup, and a null list becomes null, which is
        // passed to getCommentFromList as is.
        val comment = feedUtilsInstance.getCommentFromList(comments?.filterNotNull(), commentId)
        val result = getNonTranslatedText(comment?.text, source)
        if (ObjectHelper.isEmpty(result)) {
            return null
        }
        comment?.text = result ?: ""
        comment?.isTranslated = false
        return comment
    }

    suspend fun getNonTranslatedCommentReply(
        comments: List<Comment?>?,
        source: String,
        commentId: String,
        parentId: String
    ): Comment? {
        // The parent is found by parentId among the top-level comments, then the reply by
        // commentId among that parent's replies. A missing parent gives a null reply.
        val commentParent = feedUtilsInstance.getCommentFromList(comments?.filterNotNull(), parentId)
        val comment =
            feedUtilsInstance.getCommentFromList(commentParent?.replies, commentId)
        val result = getNonTranslatedText(comment?.text, source)
        if (ObjectHelper.isEmpty(result)) {
            return null
        }
        comment?.text = result ?: ""
        comment?.isTranslated = false
        return comment
    }

    /**
     * Reads the target language from preferences, collects the post's translatable strings, and
     * starts the background fetch only when at least one string was collected. For example, a post
     * with no content, subtitle or text and no extra fields for its type sends nothing.
     */
    fun requestTranslatedPost(post: Post) {
        val translateLangCode = PreferenceManager.getInlineLangCode()
        val translateStrings = addingPostValueToList(post)
        // The post id fills the postId slot, and the comment, reply and chat ids are null, so
        // translateSourceTexts can tell this request came from a post.
        if (translateStrings.size > 0) fetchTranslatedStrings(
            translateStrings,
            translateLangCode,
            post.id,
            null,
            null,
            null
        )
    }

    fun requestTranslatedComment(post: Post, comment: Comment) {
        val translateLangCode = PreferenceManager.getInlineLangCode()
        val translateStrings = addingCommentValueToList(comment)
        if (translateStrings.size > 0) fetchTranslatedStrings(
            translateStrings,
            translateLangCode,
            post.id,
            comment.id,
            null,
            null
        )
    }

    /**
     * Identical to the Post overload except that caseId fills the postId slot and may be null.
     */
    fun requestTranslatedComment(caseId: String?, comment: Comment) {
        val translateLangCode = PreferenceManager.getInlineLangCode()
        val translateStrings = addingCommentValueToList(comment)
        if (translateStrings.size > 0) fetchTranslatedStrings(
            translateStrings,
            translateLangCode,
            caseId,
            comment.id,
            null,
            null
        )
    }

    fun requestTranslatedCommentReply(post: Post, reply: Comment) {
        val translateLangCode = PreferenceManager.getInlineLangCode()
        val translateStrings = addingCommentValueToList(reply)
        // For replies, reply.parentId fills the commentId slot and reply.id the replyId slot.
        if (translateStrings.size > 0) fetchTranslatedStrings(
            translateStrings,
            translateLangCode,
            post.id,
            reply.parentId,
            reply.id,
            null
        )
    }

    fun requestTranslatedCommentReply(caseId: String?, reply: Comment) {
        val translateLangCode = PreferenceManager.getInlineLangCode()
        val translateStrings = addingCommentValueToList(reply)
        if (translateStrings.size > 0) fetchTranslatedStrings(
            translateStrings,
            translateLangCode,
            caseId,
            reply.parentId,
            reply.id,
            null
        )
    }


    /**
     * Only the chat id is passed. The post, comment and reply slots are null.
     */
    fun requestTranslatedChats(chats: Chats) {
        val translateLangCode = PreferenceManager.getInlineLangCode()
        val translateStrings = addingChatValueToList(chats)
        if (translateStrings.size > 0) fetchTranslatedStrings(
            translateStrings,
            translateLangCode,
            null,
            null,
            null,
            chats.id
        )
    }

    /**
     * Strings are collected in a fixed order: content, subtitle, the body, then fields that depend
     * on the type. Each string is already wrapped by addNullSafe, and empty fields are left out
     * entirely.
     */
    fun addingPostValueToList(post: Post): ArrayList<String?> {
        val listType: Int? = getActivityFeedRepository().getPostType(post)
        val translateStrings = ArrayList<String?>()
        addNullSafe(translateStrings, post.content)
        addNullSafe(translateStrings, post.subtitle)
        // Processed-text lines replace post.text when the block list is non-empty. post.text is
        // used only when there is no processed text or its block list is empty.
        if (ObjectHelper.isNotEmpty(post.processedText)) {
            val processedText: ProcessedText? = post.processedText
            if (ObjectHelper.isNotEmpty(processedText?.blockList)) {
                addProcessedText(translateStrings, processedText!!)
            } else {
                addNullSafe(translateStrings, post.text)
            }
        } else {
            addNullSafe(translateStrings, post.text)
        }

        // Extra translatable fields depend on the numeric post type
        when {
            // These types add nothing beyond the common fields. Types not listed here fall through
            // every branch and also add nothing.
            listType == 8 -> {}
            listType == 6 -> {}
            listType == 15 || listType == 16 || listType == 0 -> {}
            listType == 1 || listType == 5 -> {
                if (!ObjectHelper.isEmpty(post.templateData)) {
                    addNullSafe(translateStrings, post.templateData?.description)
                    addNullSafe(translateStrings, post.templateData?.title)
                    if (ObjectHelper.isNotEmpty(post.processedTextAdmin)) {
                        val processedText: ProcessedText? = post.processedTextAdmin
                        if (ObjectHelper.isNotEmpty(processedText?.blockList)) {
                            addProcessedText(translateStrings, processedText!!)
                        }
                    }
                }
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                        val action = post.sponsoredData!!.actions
                        for (act in action) {
                            addNullSafe(translateStrings, act.status)
                            addNullSafe(translateStrings, act.normalState)
                            addNullSafe(translateStrings, act.selectedState)
                        }
                    }
                }
            }
            listType == 22 || listType == 4 || listType == 2 -> {
                if (!ObjectHelper.isEmpty(post.templateData)) {
                    addNullSafe(translateStrings, post.templateData?.text)
                    addNullSafe(translateStrings, post.templateData?.description)
                    addNullSafe(translateStrings, post.templateData?.title)
                }
                if (ObjectHelper.isNotEmpty(post.processedTextAdmin)) {
                    val processedText: ProcessedText? = post.processedTextAdmin
                    if (ObjectHelper.isNotEmpty(processedText?.blockList)) {
                        addProcessedText(translateStrings, processedText!!)
                    }
                }
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                        val action = post.sponsoredData!!.actions
                        for (act in action) {
                            addNullSafe(translateStrings, act.status)
                            addNullSafe(translateStrings, act.normalState)
                            addNullSafe(translateStrings, act.selectedState)
                        }
                    }
                }
            }
            listType == 3 -> {}
            listType == 18 -> {
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.actions)) {
                        val action = post.sponsoredData!!.actions
                        for (act in action) {
                            addNullSafe(translateStrings, act.status)
                            addNullSafe(translateStrings, act.normalState)
                            addNullSafe(translateStrings, act.selectedState)
                        }
                    }
                }
                if (!ObjectHelper.isEmpty(post.templateData)) {
                    if (!ObjectHelper.isEmpty(post.templateData?.primaryData)) {
                        // primaryData is forced with !! after the isEmpty check. Only entries
                        // whose translate flag is set contribute their key and value.
                        val orderData = post.templateData!!.primaryData!!
                        for (order in orderData) {
                            if (!ObjectHelper.isEmpty(order.data)) {
                                val data = order.data
                                for (d in data) {
                                    if (d.translate) {
                                        addNullSafe(translateStrings, d.key)
                                        addNullSafe(translateStrings, d.value)
                                    }
                                }
                            }
                        }
                    }
                    if (!ObjectHelper.isEmpty(post.templateData?.secondaryData)) {
                        val orderData = post.templateData!!.secondaryData!!
                        for (order in orderData) {
                            if (!ObjectHelper.isEmpty(order.data)) {
                                val data = order.data
                                for (d in data) {
                                    if (d.translate) {
                                        addNullSafe(translateStrings, d.key)
                                        addNullSafe(translateStrings, d.value)
                                    }
                                }
                            }
                        }
                    }
                    if (!ObjectHelper.isEmpty(post.templateData?.statusData)) {
                        val status = post.templateData?.statusData!!.statusText
                        addNullSafe(translateStrings, status)
                    }
                }
            }
            // Unlike the other branches, this one has no templateData emptiness check, and the !!
            // on linkData throws for a type 9 post without it.
            listType == 9 -> {
                addNullSafe(
                    translateStrings,
                    post.templateData?.linkData!!.description
                )
                addNullSafe(
                    translateStrings,
                    post.templateData?.linkData!!.title
                )
                addNullSafe(translateStrings, post.templateData?.description)
                addNullSafe(translateStrings, post.templateData?.title)
                if (ObjectHelper.isNotEmpty(post.processedTextAdmin)) {
                    val processedText: ProcessedText? = post.processedTextAdmin
                    if (ObjectHelper.isNotEmpty(processedText?.blockList)) {
                        addProcessedText(translateStrings, processedText!!)
                    }
                }
            }
        }
        // May be empty, which every request* caller treats as nothing to fetch.
        return translateStrings
    }

    @ExcludeGenerated
    fun getActivityFeedRepository(): ActivityFeedRepository {
        return ActivityFeedRepository.getInstance()
    }

    /**
     * Adds each line's getTextForTranslation result through addNullSafe, so blank lines are
     * skipped and the rest are wrapped.
     */
    private fun addProcessedText(list: ArrayList<String?>, processedText: ProcessedText){
        processedText.blockList.forEach(){ block ->
            if(ObjectHelper.isNotEmpty(block.lineList)){
                block.lineList.forEach(){ line ->
                    addNullSafe(list, line.getTextForTranslation())
                }
            }
        }
    }

     /**
      * Translates every line in turn, suspending on each lookup, and writes the result to that
      * line's translatedText.
      */
     private suspend fun setTranslatedText(processedText: ProcessedText, targetLanguage: String){
            if(ObjectHelper.isNotEmpty(processedText) && ObjectHelper.isNotEmpty(processedText.blockList)){
                processedText.blockList.forEach(){ block ->
                    if(ObjectHelper.isNotEmpty(block.lineList)){
                        block.lineList.forEach(){ line ->
                            val translatedText = getTranslatedText(line.getTextForTranslation(), targetLanguage)
                            // return@forEach targets the innermost forEach, so a null translation
                            // skips only the current line and keeps its previous translatedText.
                            translatedText?.let{
                                line.translatedText = translatedText
                            }?: return@forEach
                        }
                    }
                }
            }
        }

     /**
      * Produces at most one entry: the wrapped comment text, or nothing when the text is empty.
      */
     fun addingCommentValueToList(comment: Comment): ArrayList<String?>{
        val list = ArrayList<String?>()
        if(!ObjectHelper.isEmpty(comment.text)){
            addNullSafe(list, comment.text)
        }
        return list
    }

     /**
      * Same one-entry rule as for comments, applied to the chat's text.
      */
     fun addingChatValueToList(chats: Chats): ArrayList<String?>{
        val list = ArrayList<String?>()
        if(!ObjectHelper.isEmpty(chats.text)){
            addNullSafe(list, chats.text)
        }
        return list
    }

    // Posts the cached languages if present, otherwise requests them from the service
    suspend fun fetchSupportedLanguage(targetLanguage: String) {
        // The ObjectRef carries the query result out of the async block. After job.await()
        // returns, element holds the DAO result.
        val languages: Ref.ObjectRef<List<Languages>> = Ref.ObjectRef()
        val job = CoroutineScope(coroutineDispatcher).async {
            languages.element = talkDatabase.languagesDao().getAllLanguages()
        }
        job.await()
        // A non-empty cache is delivered to bus subscribers as a LanguageSuccessEvent, and the
        // service is not contacted.
        if(!ObjectHelper.isEmpty(languages.element)){
            BusProvider.getInstance().post(languages.element?.let { LanguageSuccessEvent(it) })
        } else {
            // Only an empty or null cache reaches the service, which receives the same
            // targetLanguage passed to this method.
            getTranslateService().fetchTranslateLanguages(targetLanguage)
        }
    }

    fun saveSupportedLanguage(languagesModels: List<Languages>) {
        languagesModels.forEach {
            // Exactly the languages whose code equals the stored inline code are marked selected,
            // and every other one is cleared, before its insert is launched.
            it.isSelected = PreferenceManager.getInlineLangCode() == it.language
            // One coroutine is launched per language, and none is awaited. The method returns
            // before the inserts finish, and their relative order is not fixed.
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.languagesDao().insert(it)
            }
        }
    }

    fun updateSupportedLanguage(selectedLangCode: String) {
        CoroutineScope(coroutineDispatcher).launch {
            // These three steps run in order inside one coroutine: the current selection is
            // cleared first, then the new code is marked, so the new selection is not cleared by
            // the first update.
            talkDatabase.languagesDao().updateSupportedLanguage(false, true)
            talkDatabase.languagesDao().updateSupportedInlineLanguage(selectedLangCode, true)
            // Deleting every stored translation makes getTranslationCount report an empty table,
            // so getNonTranslatedPost returns null until new translations are saved.
            talkDatabase.translationDao().deleteAll()
        }
    }

    @ExcludeGenerated
    fun getTranslateService(): TranslateService{
        return TranslateService.getInstance()
    }

    fun getCurrentInlineLanguageCode(): String?{
        val languages: Ref.ObjectRef<Languages> = Ref.ObjectRef()
        // runBlocking blocks the calling thread until the query finishes on the dispatcher.
        // Calling this from a thread that must not block stalls that thread.
        runBlocking(coroutineDispatcher) {
            languages.element = talkDatabase.languagesDao().getAllSelectedLanguages()
        }
        // With no selected language in the database, the code falls back to the user's profile
        // language, which may also be null.
        return if(ObjectHelper.isEmpty(languages.element)) getUserInfo()?.language
        else languages.element?.language
    }

    @ExcludeGenerated
    fun getUserInfo(): UserCreate? {
        return UserRepository.instance.userInfo
    }

    suspend fun getCurrentInlineLanguageName(): String?{
        val languages: Ref.ObjectRef<Languages> = Ref.ObjectRef()
        val job = CoroutineScope(coroutineDispatcher).async {
            languages.element = talkDatabase.languagesDao().getAllSelectedLanguages()
        }
        job.await()
        // The fallback name comes from the preference code rendered in English. For example, a
        // code of "fr" gives "French".
        return if(ObjectHelper.isEmpty(languages.element)) Locale(PreferenceManager.getInlineLangCode()).getDisplayLanguage(Locale.ENGLISH)
        else languages.element?.name
    }

    companion object {

        /**
         * Volatile makes a write from one thread visible to the unsynchronized null check in
         * createInstance on other threads.
         */
        @Volatile
        private var mInstance: TranslateRepository? = null

        fun createInstance(talkDatabase: TalkDatabase, coroutineDispatcher: CoroutineDispatcher): TranslateRepository {
            // Double-checked locking: the lock is taken only while no instance exists, and the
            // second check stops two threads that both passed the first from each building one.
            if (mInstance == null) {
                synchronized(TranslateRepository::class.java) {
                    if (mInstance == null) {
                        mInstance = TranslateRepository(talkDatabase, coroutineDispatcher)
                    }
                }
            }
            // When an instance already exists, the arguments are ignored, and the existing
            // repository keeps its original database and dispatcher.
            return mInstance!!
        }

        fun getInstance(): TranslateRepository {
            // A lazy fallback that builds the instance with the shared TalkDatabase and
            // Dispatchers.IO when nothing was created explicitly.
            return mInstance ?: createInstance(TalkDatabase.getInstance(), Dispatchers.IO)
        }

        fun clearInstance() {
            // The next getInstance or createInstance call builds a fresh repository. Any
            // references already handed out keep pointing at the old one.
            mInstance = null
        }
    }
}
