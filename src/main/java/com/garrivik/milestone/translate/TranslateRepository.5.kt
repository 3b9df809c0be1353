package com.garrivik.milestone.translate

import com.garrivik.base.quilltospan.data.ProcessedText
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class TranslateRepository(
    private val talkDatabase: TalkDatabase,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    // True when no translations are stored yet
    private suspend fun getTranslationCount(): Boolean {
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
        // The Post overload edits the matching comment inside updatePost's own list and returns
        // that same post, so callers see the change through the post they passed in.
        val comment = feedUtilsInstance.getCommentFromList(updatePost.getComments(), commentId)
        val result = getNonTranslatedText(comment?.text, source)
        // A null or empty lookup result yields null, and the post is left unchanged. A commentId
        // that matches nothing passes null text to the lookup.
        if (ObjectHelper.isEmpty(result)) {
            return null
        }
        comment?.text = result ?: ""
        comment?.isTranslated = false
        return updatePost
    }

    @get:ExcludeGenerated
    val feedUtilsInstance: FeedUtils
        get() = FeedUtils.getInstance()

    /**
     * Same as the Post overload, but it returns the changed comment itself.
     */
    suspend fun getNonTranslatedComment(
        comments: List<Comment?>?,
        source: String,
        commentId: String
    ): Comment? {
        val comment = feedUtilsInstance.getCommentFromList(comments, commentId)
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
        // A reply is found only through its parent's replies. If parentId matches nothing, the
        // reply search runs on null and the lookup gets null text.
        val commentParent = feedUtilsInstance.getCommentFromList(comments, parentId)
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
     * Every request uses the inline language code read at call time. The id slots are, in order:
     * post or case id, comment id, reply id, chat id.
     */
    fun requestTranslatedPost(post: Post) {
        val translateLangCode = PreferenceManager.getInlineLangCode()
        val translateStrings = addingPostValueToList(post)
        // A request is sent only when at least one string was collected, so a post with nothing to
        // translate makes no call.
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
     * A case id goes in the same slot as a post id.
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
        // For a reply, the comment slot holds reply.parentId and the reply slot holds reply.id.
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
     * Strings are added in a fixed order: content, subtitle, then body text, then the fields for
     * the post type. For example, a type 18 post gets content, subtitle, body, action labels, then
     * order data and status text.
     */
    fun addingPostValueToList(post: Post): ArrayList<String?> {
        val listType: Int? = activityFeedRepository.getPostType(post)
        val translateStrings = ArrayList<String?>()
        addNullSafe(translateStrings, post.content)
        addNullSafe(translateStrings, post.subtitle)
        // Processed text replaces post.text only when it has blocks. Otherwise the plain text is
        // used, so the body is never added twice.
        if (ObjectHelper.isNotEmpty(post.getProcessedText())) {
            val processedText: ProcessedText? = post.getProcessedText()
            if (ObjectHelper.isNotEmpty(processedText?.getBlockList())) {
                addProcessedText(translateStrings, processedText!!)
            } else {
                addNullSafe(translateStrings, post.text)
            }
        } else {
            addNullSafe(translateStrings, post.text)
        }

        // Extra translatable fields depend on the numeric post type
        when {
            listType == 8 -> {}
            listType == 6 -> {}
            listType == 15 || listType == 16 || listType == 0 -> {}
            // For types 1 and 5, admin processed text is added only when template data is present.
            // Types 22, 4 and 2 add it without that check.
            listType == 1 || listType == 5 -> {
                if (!ObjectHelper.isEmpty(post.getTemplateData())) {
                    addNullSafe(translateStrings, post.getTemplateData()?.description)
                    addNullSafe(translateStrings, post.getTemplateData()?.title)
                    if (ObjectHelper.isNotEmpty(post.getProcessedTextAdmin())) {
                        val processedText: ProcessedText? = post.getProcessedTextAdmin()
                        if (ObjectHelper.isNotEmpty(processedText?.getBlockList())) {
                            addProcessedText(translateStrings, processedText!!)
                        }
                    }
                }
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.getActions())) {
                        val action = post.sponsoredData!!.getActions()
                        for (act in action) {
                            // Each action adds its status, normal state and selected state text,
                            // in that order.
                            addNullSafe(translateStrings, act.status)
                            addNullSafe(translateStrings, act.getNormalState())
                            addNullSafe(translateStrings, act.getSelectedState())
                        }
                    }
                }
            }
            listType == 22 || listType == 4 || listType == 2 -> {
                if (!ObjectHelper.isEmpty(post.getTemplateData())) {
                    addNullSafe(translateStrings, post.getTemplateData()?.text)
                    addNullSafe(translateStrings, post.getTemplateData()?.description)
                    addNullSafe(translateStrings, post.getTemplateData()?.title)
                }
                if (ObjectHelper.isNotEmpty(post.getProcessedTextAdmin())) {
                    val processedText: ProcessedText? = post.getProcessedTextAdmin()
                    if (ObjectHelper.isNotEmpty(processedText?.getBlockList())) {
                        addProcessedText(translateStrings, processedText!!)
                    }
                }
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.getActions())) {
                        val action = post.sponsoredData!!.getActions()
                        for (act in action) {
                            addNullSafe(translateStrings, act.status)
                            addNullSafe(translateStrings, act.getNormalState())
                            addNullSafe(translateStrings, act.getSelectedState())
                        }
                    }
                }
            }
            listType == 3 -> {}
            listType == 18 -> {
                if (!ObjectHelper.isEmpty(post.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(post.sponsoredData?.getActions())) {
                        val action = post.sponsoredData!!.getActions()
                        for (act in action) {
                            addNullSafe(translateStrings, act.status)
                            addNullSafe(translateStrings, act.getNormalState())
                            addNullSafe(translateStrings, act.getSelectedState())
                        }
                    }
                }
                // In order data, only entries marked translate add their key and value. Primary
                // data comes before secondary data, and status text comes last.
                if (!ObjectHelper.isEmpty(post.getTemplateData())) {
                    if (!ObjectHelper.isEmpty(post.getTemplateData()?.getPrimaryData())) {
                        val orderData = post.getTemplateData()!!.getPrimaryData()!!
                        for (order in orderData) {
                            if (!ObjectHelper.isEmpty(order.getData())) {
                                val data = order.getData()
                                for (d in data) {
                                    if (d.translate) {
                                        addNullSafe(translateStrings, d.key)
                                        addNullSafe(translateStrings, d.value)
                                    }
                                }
                            }
                        }
                    }
                    if (!ObjectHelper.isEmpty(post.getTemplateData()?.getSecondaryData())) {
                        val orderData = post.getTemplateData()!!.getSecondaryData()!!
                        for (order in orderData) {
                            if (!ObjectHelper.isEmpty(order.getData())) {
                                val data = order.getData()
                                for (d in data) {
                                    if (d.translate) {
                                        addNullSafe(translateStrings, d.key)
                                        addNullSafe(translateStrings, d.value)
                                    }
                                }
                            }
                        }
                    }
                    if (!ObjectHelper.isEmpty(post.getTemplateData()?.getStatusData())) {
                        val status = post.getTemplateData()?.getStatusData()!!.getStatusText()
                        addNullSafe(translateStrings, status)
                    }
                }
            }
            // Type 9 expects template link data. The !! throws if the template data or its link
            // data is null.
            listType == 9 -> {
                addNullSafe(
                    translateStrings,
                    post.getTemplateData()?.getLinkData()!!.getDescription()
                )
                addNullSafe(
                    translateStrings,
                    post.getTemplateData()?.getLinkData()!!.getTitle()
                )
                addNullSafe(translateStrings, post.getTemplateData()?.description)
                addNullSafe(translateStrings, post.getTemplateData()?.title)
                if (ObjectHelper.isNotEmpty(post.getProcessedTextAdmin())) {
                    val processedText: ProcessedText? = post.getProcessedTextAdmin()
                    if (ObjectHelper.isNotEmpty(processedText?.getBlockList())) {
                        addProcessedText(translateStrings, processedText!!)
                    }
                }
            }
        }
        return translateStrings
    }

}
