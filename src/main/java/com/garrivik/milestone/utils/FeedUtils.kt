/*
 * Collects feed helpers behind one lazily created singleton. They find posts and comments in
 * lists, decode HTML entities in post, comment and rich-text fields in place, and build the
 * one-line "recent activity" summary for a group. They also work out whether liking or commenting
 * is allowed by walking a chain of post, user, group and spot preferences. Other helpers build the
 * JSON context for a sponsored action and turn user-tag markup and hashtags into spans. Many
 * methods read shared state from the SpotHomeUtilsMemoryCache and UserRepository singletons, and
 * the suspend variants load a group from GroupFeedRepository.
 */
package com.garrivik.milestone.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.google.gson.JsonObject
import com.garrivik.core.concurrency.DefaultCoroutineContextProvider
import com.garrivik.core.extensions.getString
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.core.extensions.isString
import com.garrivik.core.extensions.isTrue
import com.garrivik.core.extensions.optJsonArray
import com.garrivik.core.extensions.optJsonObject
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.core.feed.GroupFeedRepository
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.extension.isSponsoredPost as isSponsoredPostExt
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.RecentPost
import com.garrivik.milestone.models.RecentPostComment
import com.garrivik.milestone.models.RecentPostLike
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.translate.models.PostWithIndexPair
import com.garrivik.milestone.utils.ObjectHelper.getSize
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.ObjectHelper.isNotEmpty
import com.garrivik.milestone.views.span.UserTag
import com.belvelor.common.R
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

/**
 * The private constructor and the companion's getInstance() make this a process-wide singleton.
 * Callers reach every method below through that one instance.
 */
class FeedUtils private constructor() : BaseUtils(), RetainClass {

    /**
     * Returns the selected post from the post list
     *
     * @param postList [List]
     * @param id [String]
     * @return [Post]
     */
    fun getPostFromList(postList: List<Post>, id: String?): Post? {
        // A null id returns null before the list is scanned. After this line id is smart-cast to
        // non-null.
        id ?: return null
        if (isEmpty(postList)) {
            return null
        }
        // The first match wins when ids repeat. Ids are compared with the similar infix defined at
        // the end of the file, not with ==.
        return postList.firstOrNull { post -> id similar post.id }
    }

    /**
     * Decode the HTML entity of post fields to render properly
     */
    fun decodeContentInPost(post: Post): Post {
        // Each decode call below mutates the passed Post. The same instance is returned, so any
        // other holder of that reference sees the decoded values too.
        val stringUtils = StringUtils.getInstance()

        post.text = stringUtils.decodeHTMLCodes(post.text)

        // The rich-text data is replaced only when decodeRichText returns non-null, which happens
        // only for non-empty data. Empty or null payloads are left exactly as they were.
        post.richText?.let { richText -> decodeRichText(richText.data)?.let { richText.data = it } }
        post.contentRichText?.let { richText -> decodeRichText(richText.data)?.let { richText.data = it } }
        post.templateData?.descriptionRichText?.let { richText ->
            decodeRichText(richText.data)?.let { richText.data = it }
        }

        // The template's title, description, time and location are decoded only for posts of type
        // SPONSORED that carry template data. Other posts keep these template fields untouched,
        // although the description rich text above is decoded for every post.
        if (post.templateData != null && post.type similar "SPONSORED") {
            post.templateData?.title = stringUtils.decodeHTMLCodes(post.templateData?.title)
            post.templateData?.description = stringUtils.decodeHTMLCodes(post.templateData?.description)
            post.templateData?.time = stringUtils.decodeHTMLCodes(post.templateData?.time)
            post.templateData?.location = stringUtils.decodeHTMLCodes(post.templateData?.location)
        }

        // The comments are copied into a mutable list, decoded recursively including replies, and
        // reassigned as a fresh mutable list. The Comment objects themselves are the same
        // instances, changed in place.
        post.comments = decodeContentInCommentsText(post.comments.toMutableList()).toMutableList()

        return post
    }

    /**
     * Parses the rich-text JSON, rewrites each operation's "insert" value through decodeHTMLCodes
     * inside the parsed tree, and serializes the tree back to a string. Returning null for empty
     * input tells the callers above to keep the original data.
     */
    private fun decodeRichText(richTextData: String?): String? {
        if (isNotEmpty(richTextData)) {
            // The !! relies on the isNotEmpty check on the line above.
            val jsonObject = JsonParseUtils.getJsonObject(richTextData!!)
            val array = jsonObject.optJsonArray(key = "ops")
            for (i in 0 until array.size()) {
                val obj = array.optJsonObject(i)
                // Only string inserts are rewritten. Example: for ops [{"insert":"a &amp;
                // b"},{"insert":{"image":"x"}}], only the first insert is replaced with its
                // decoded text, and the embedded object is left as it is.
                if (obj["insert"].isString()) {
                    val text = obj.getString("insert")
                    obj.addProperty("insert", StringUtils.getInstance().decodeHTMLCodes(text))
                }
            }
            // The modified tree is serialized again, so the caller receives the whole JSON
            // document rather than just the changed parts.
            return jsonObject.toString()
        }

        return null
    }

    /**
     * Decode and strip the HTML entity of each search post to render properly
     */
    fun decodeContentInSearchPosts(posts: List<Post>): List<Post> {
        // Each post is mutated in place, and the same list instance is returned.
        if (!isEmpty(posts)) {
            posts.forEach { post -> decodeContentInSearchPost(post) }
        }
        return posts
    }

    /**
     * Decode and strip the HTML entity of search post fields to render properly
     */
    private fun decodeContentInSearchPost(post: Post): Post {
        val stringUtils = StringUtils.getInstance()

        // This uses the same sponsored-template rule as decodeContentInPost.
        if (post.templateData != null && post.type similar "SPONSORED") {
            post.templateData?.title = stringUtils.decodeHTMLCodes(post.templateData?.title)
            post.templateData?.description = stringUtils.decodeHTMLCodes(post.templateData?.description)
            post.templateData?.time = stringUtils.decodeHTMLCodes(post.templateData?.time)
            post.templateData?.location = stringUtils.decodeHTMLCodes(post.templateData?.location)
        }

        val commentsList = post.comments
        // Comments and their nested replies are decoded before the search-highlight fields are
        // handled.
        post.comments = decodeContentInCommentsText(commentsList).toMutableList()
        // A non-empty matchedText takes precedence. In that case the highlight indices are
        // remapped against it, and searchTextLocation is ignored.
        if (isNotEmpty(post.matchedText)) {
            // The indices are adjusted before the text is decoded, so removeHtmlTags sees the same
            // string the incoming startIndex and endIndex were measured against. When it returns
            // null, the old indices stay.
            stringUtils.removeHtmlTags(post.matchedText, post.startIndex, post.endIndex)?.let { indices ->
                post.startIndex = indices[0]
                post.endIndex = indices[1]
            }
            post.matchedText = stringUtils.decodeHTMLCodes(post.matchedText)
        } else {
            // The location value picks which field the highlight indices belong to. A null or
            // unrecognised location matches no branch, so no index or field is changed here.
            when (post.searchTextLocation) {
                "content" -> {
                    if (isNotEmpty(post.content)) {
                        stringUtils.removeHtmlTags(post.content, post.startIndex, post.endIndex)?.let { indices ->
                            post.startIndex = indices[0]
                            post.endIndex = indices[1]
                        }
                        post.content = stringUtils.decodeHTMLCodes(post.content)
                    }
                }
                "text" -> {
                    if (isNotEmpty(post.text)) {
                        stringUtils.removeHtmlTags(post.text, post.startIndex, post.endIndex)?.let { indices ->
                            post.startIndex = indices[0]
                            post.endIndex = indices[1]
                        }
                        post.text = stringUtils.decodeHTMLCodes(post.text)
                    }
                }
                "subtitle" -> {
                    if (isNotEmpty(post.subtitle)) {
                        stringUtils.removeHtmlTags(post.subtitle, post.startIndex, post.endIndex)?.let { indices ->
                            post.startIndex = indices[0]
                            post.endIndex = indices[1]
                        }
                        post.subtitle = stringUtils.decodeHTMLCodes(post.subtitle)
                    }
                }
            }
        }

        // post.text is decoded here whichever branch ran above, so the feed text is always
        // processed.
        post.text = stringUtils.decodeHTMLCodes(post.text)

        return post
    }

    /**
     * Decode post comment text to render properly
     */
    fun decodeContentInCommentsText(comments: List<Comment>): List<Comment> {
        // The method walks the comment tree depth first and mutates each comment's text in place.
        // The list passed in is returned unchanged as a container.
        if (!isEmpty(comments)) {
            for (comment in comments) {
                // A comment for which ObjectHelper.isEmpty holds keeps its text, but its replies
                // are still visited on the next check.
                if (!isEmpty(comment)) {
                    comment.text = StringUtils.getInstance().decodeHTMLCodes(comment.text)
                }
                if (isNotEmpty(comment.replies)) {
                    // The recursive result is ignored because the replies are decoded in place.
                    decodeContentInCommentsText(comment.replies)
                }
            }
        }
        return comments
    }

    /**
     * Builds the group's activity line. A non-empty server-supplied recentActivityText wins.
     * Otherwise the line is derived from recentPost: its last like first, then its last comment
     * (or that comment's first reply), and only then the post itself (sponsored summary, text, or
     * attachment kind). The result is parsed as legacy HTML, and the group description is used
     * only when the group has no recentPost at all.
     */
    @ExcludeGenerated
    fun getGroupRecentActivityText(strongContext: Context, groups: Groups): Spanned {
        val activity = WeakReference(strongContext).get()
        var recentActivityText: String? = ""
        // post stays null unless recentPost exists. The final return uses this to choose between
        // the group description and the HTML path.
        var post: RecentPost? = null

        // Any non-empty recentActivityText supplied by the server bypasses all of the derivation
        // below.
        if (isEmpty(groups.recentActivityText)) {
            if (groups.recentPost != null) {
                // post is assigned before the user-name check. If recentPost exists but has an
                // empty user, the text becomes "" and the method returns an empty Spanned rather
                // than the description.
                post = groups.recentPost
                if (post!!.user.isNotEmpty()) {
                    val userId = UserRepository.instance.currentUserId

                    // objectName is the localized "your" when the current user wrote the post, and
                    // otherwise the poster's name with "'s" appended. Example: post.user "user1"
                    // gives "user1's".
                    val objectName = if (userId similar post._user?._id) {
                        activity!!.getString(R.string.your)
                    } else {
                        post.user + "'s"
                    }
                    // Likes take priority over comments. A post with both is described by its last
                    // like.
                    if (!post._likes.isNullOrEmpty()) {
                        val likes = post._likes
                        // Only the last entry of _likes is described.
                        val lastLike: RecentPostLike = likes!![likes.size - 1]
                        // The last liker is shown as "you" in two cases: when the liker is also
                        // the post author and the current user is that author, or when the liker's
                        // id matches the current user id ignoring case. Any other liker is shown
                        // by name.
                        val username: String =
                            if (post._user!!._id.equals(lastLike._user!!._id, ignoreCase = true) &&
                                userId similar post._user!!._id
                            ) {
                                activity!!.getString(R.string.txt_you)
                            } else if (!lastLike._user!!._id.equals(
                                    UserRepository.instance.currentUserId,
                                    ignoreCase = true
                                )
                            ) {
                                lastLike.user
                            } else {
                                activity!!.getString(R.string.txt_you)
                            }
                        // Each generated activity phrase starts with a single space. The sponsored
                        // summaries further down do not.
                        recentActivityText =
                            " " + String.format(activity!!.getString(R.string.user_reacted_post), username, objectName)
                    } else if (!post._comments.isNullOrEmpty()) {
                        val comments = post._comments
                        // Only the last comment is examined. When it has replies, the first reply
                        // (index 0) is described, not the latest one.
                        val lastComment = comments!![comments.size - 1]
                        recentActivityText = if (isNotEmpty(lastComment.reply)) {
                            val replies = lastComment.reply
                            val recentPostComment: RecentPostComment = replies[0]

                            val username: String = if (userId similar recentPostComment._user!!._id) {
                                activity!!.getString(R.string.txt_you)
                            } else {
                                recentPostComment.user
                            }
                            // A reply's text is used first only when it has templateData and
                            // non-empty text. Otherwise attachments are tried, and then plain
                            // text. So a templated reply with empty text still falls through to
                            // its attachments.
                            if (recentPostComment.templateData != null && isNotEmpty(recentPostComment.text)) {
                                " " + String.format(
                                    activity!!.getString(R.string.user_replied_post),
                                    username,
                                    recentPostComment.text
                                )
                            } else if (isNotEmpty(recentPostComment.attachment)) {
                                // Handle all attachment replies
                                val attachments = recentPostComment.attachment
                                // The first attachment's type picks the wording, while the count
                                // of all attachments drives the plural. Example: three attachments
                                // whose first is image/gif produce the gif plural for 3. An
                                // unknown type yields "".
                                val attachment: Attachment = attachments[0]
                                val size = attachments.size
                                if (attachment.attachmentType.equals("image", ignoreCase = true)) {
                                    if ("image/gif".equals(attachment.mimeType, ignoreCase = true)) {
                                        " " + String.format(
                                            activity!!.getString(R.string.user_replied_post),
                                            username,
                                            StringUtils.getInstance().getPluralValue(R.plurals.gif, size)
                                        )
                                    } else {
                                        " " + String.format(
                                            activity!!.getString(R.string.user_replied_post),
                                            username,
                                            StringUtils.getInstance().getPluralValue(
                                                R.plurals.image, size
                                            )
                                        )
                                    }
                                } else if (attachment.attachmentType.equals("video", ignoreCase = true)) {
                                    " " + String.format(
                                        activity!!.getString(R.string.user_replied_post),
                                        username,
                                        StringUtils.getInstance().getPluralValue(
                                            R.plurals.video, size
                                        )
                                    )
                                } else if (attachment.attachmentType.equals("file", ignoreCase = true)) {
                                    " " + String.format(
                                        activity!!.getString(R.string.user_replied_post),
                                        username,
                                        StringUtils.getInstance().getPluralValue(
                                            R.plurals.file, size
                                        )
                                    )
                                } else {
                                    ""
                                }
                            } else if (isNotEmpty(recentPostComment.text)) {
                                " " + String.format(
                                    activity!!.getString(R.string.user_replied_post),
                                    username,
                                    recentPostComment.text
                                )
                            } else {
                                ""
                            }
                        } else if (!isEmpty(comments)) {
                            // The commenter is "you" when their id matches the current user
                            // through similar. Otherwise the comment's user name is shown.
                            val username: String = if (userId.similar(lastComment._user!!._id)) {
                                activity!!.getString(R.string.txt_you)
                            } else {
                                lastComment.user
                            }
                            // This uses the same precedence as the reply branch: templated text,
                            // then attachments by first type with the total count, then plain
                            // text, else "".
                            if (lastComment.templateData != null && isNotEmpty(lastComment.text)) {
                                " " + String.format(
                                    activity!!.getString(R.string.user_commented_post),
                                    username,
                                    lastComment.text
                                )
                            } else if (isNotEmpty(lastComment.attachment)) {
                                // Handle all attachment comments
                                val attachment: Attachment = lastComment.attachment?.get(0)!!
                                if (attachment.attachmentType.equals("image", ignoreCase = true)) {
                                    if ("image/gif".equals(attachment.mimeType, ignoreCase = true)) {
                                        " " + String.format(
                                            activity!!.getString(R.string.user_commented_post),
                                            username,
                                            StringUtils.getInstance().getPluralValue(
                                                R.plurals.gif, lastComment.attachment!!.size
                                            )
                                        )
                                    } else {
                                        " " + String.format(
                                            activity!!.getString(R.string.user_commented_post),
                                            username,
                                            StringUtils.getInstance().getPluralValue(
                                                R.plurals.image, lastComment.attachment!!.size
                                            )
                                        )
                                    }
                                } else if (attachment.attachmentType.equals("video", ignoreCase = true)) {
                                    " " + String.format(
                                        activity!!.getString(R.string.user_commented_post),
                                        username,
                                        StringUtils.getInstance().getPluralValue(
                                            R.plurals.video, lastComment.attachment!!.size
                                        )
                                    )
                                } else if (attachment.attachmentType.equals("file", ignoreCase = true)) {
                                    " " + String.format(
                                        activity!!.getString(R.string.user_commented_post),
                                        username,
                                        StringUtils.getInstance().getPluralValue(
                                            R.plurals.file, lastComment.attachment!!.size
                                        )
                                    )
                                } else {
                                    ""
                                }
                            } else if (!isEmpty(lastComment.text)) {
                                " " + String.format(
                                    activity!!.getString(R.string.user_commented_post),
                                    username,
                                    lastComment.text
                                )
                            } else {
                                ""
                            }
                        } else if (lastComment.likes!!.toLong() > 0) {
                            ""
                        } else {
                            ""
                        }
                    } else {
                        // With no likes or comments, the post itself is described, attributed to
                        // "you" or the poster's name.
                        val username: String = if (userId similar post._user!!._id) {
                            activity!!.getString(R.string.txt_you)
                        } else {
                            post.user
                        }
                        // Sponsored post handling
                        if (!isEmpty(post.sponsoredData) && !isEmpty(post.sponsoredData!!.appName)) {
                            // A sponsored summary is "appName : detail" with no username and no
                            // leading space. The detail is the first of: template title, subtitle,
                            // template text (when a description exists and the title is empty),
                            // template description, and post text. Example: appName "Survey",
                            // empty title, subtitle "Q3" gives "Survey : Q3".
                            recentActivityText =
                                if (!isEmpty(post.templateData) && !isEmpty(post.templateData!!.title)) {
                                    "${post.sponsoredData!!.appName} : ${post.templateData!!.title}"
                                } else if (!isEmpty(post.subtitle)) {
                                    "${post.sponsoredData!!.appName} : ${post.subtitle}"
                                } else if (!isEmpty(post.templateData) && !isEmpty(
                                        post.templateData!!.description
                                    ) && isEmpty(post.templateData!!.title) &&
                                    !isEmpty(post.templateData!!.text)
                                ) {
                                    "${post.sponsoredData!!.appName} : ${post.templateData!!.text}"
                                } else if (!isEmpty(post.templateData) &&
                                    !isEmpty(post.templateData!!.description) &&
                                    isEmpty(post.templateData!!.title)
                                ) {
                                    "${post.sponsoredData!!.appName} : ${post.templateData!!.description}"
                                } else if (!isEmpty(post.text)) {
                                    "${post.sponsoredData!!.appName} : ${post.text}"
                                } else {
                                    ""
                                }
                        } else if (!post.text.isEmpty()) {
                            // Plain text posts take priority over their attachments.
                            recentActivityText =
                                " " + String.format(activity!!.getString(R.string.user_posted_text), username, post.text)
                        } else {
                            val attachments = post.attachments
                            // Exactly one attachment selects the singular strings. Several
                            // attachments select the plural strings, chosen by the first
                            // attachment's type. An empty list gives "".
                            if (attachments!!.size == 1) {
                                if (attachments[0].attachmentType.equals("image", ignoreCase = true)) {
                                    if ("image/gif".equals(attachments[0].mimeType, ignoreCase = true)) {
                                        recentActivityText =
                                            " " + String.format(activity!!.getString(R.string.user_posted_gif), username)
                                    } else {
                                        recentActivityText =
                                            " " + String.format(activity!!.getString(R.string.user_posted_image), username)
                                    }
                                } else if (attachments[0].attachmentType.equals("video", ignoreCase = true)) {
                                    recentActivityText =
                                        " " + String.format(activity!!.getString(R.string.user_posted_video), username)
                                } else if (attachments[0].attachmentType.equals("file", ignoreCase = true)) {
                                    recentActivityText =
                                        " " + String.format(activity!!.getString(R.string.user_posted_document), username)
                                } else {
                                    recentActivityText = ""
                                }
                            } else if (attachments.size > 1) {
                                // Only the first attachment's type is checked, so a mix such as a
                                // video followed by images is reported as videos.
                                if (attachments[0].attachmentType.equals("image", ignoreCase = true)) {
                                    if ("image/gif".equals(attachments[0].mimeType, ignoreCase = true)) {
                                        recentActivityText =
                                            " " + String.format(activity!!.getString(R.string.user_posted_gifs), username)
                                    } else {
                                        recentActivityText =
                                            " " + String.format(activity!!.getString(R.string.user_posted_images), username)
                                    }
                                } else if (attachments[0].attachmentType.equals("video", ignoreCase = true)) {
                                    recentActivityText =
                                        " " + String.format(activity!!.getString(R.string.user_posted_videos), username)
                                } else if (attachments[0].attachmentType.equals("file", ignoreCase = true)) {
                                    recentActivityText =
                                        " " + String.format(activity!!.getString(R.string.user_posted_documents), username)
                                } else {
                                    recentActivityText = ""
                                }
                            } else {
                                recentActivityText = ""
                            }
                        }
                    }
                } else {
                    recentActivityText = ""
                }
            } else {
                recentActivityText = ""
            }
        } else {
            recentActivityText = groups.recentActivityText
        }

        // The description fallback needs both no recentPost and empty text. A non-empty
        // server-supplied text always goes to the HTML path.
        return if (post == null && recentActivityText != null && recentActivityText.isEmpty()) {
            SpannableStringBuilder(groups.description)
        } else {
            // Escape stray '<' unless the text carries user tags
            if (recentActivityText != null && recentActivityText.contains("<") &&
                !recentActivityText.contains("</__sc_user__>")
            ) {
                // When the text contains '<' but no closing user tag, every '<' becomes &lt; so
                // fromHtml shows it literally. Example: "a<b" is displayed as "a<b". Once any
                // closing user tag is present, nothing is escaped, and all markup reaches fromHtml
                // as is.
                recentActivityText = Regex("<").replace(recentActivityText, "&lt;")
            }
            // Legacy mode is used. A null text is parsed as "".
            HtmlCompat.fromHtml(recentActivityText.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    fun canAdminPostContent(groups: Groups?): Boolean {
        // The result is true only when the permission is explicitly true. A null group, null
        // permissions or a null flag all give false.
        return groups?.sCPermissions?.canPostContent == true
    }

    /**
     * Collects sponsored posts tied to the event: those whose sponsoredData eventId or poll id
     * matches, and APPROVAL or CARD template posts whose own id matches. Type is compared with ==
     * (case-sensitive), while the ids and templates go through similar. A null list or id gives an
     * empty list.
     */
    fun getReadReceiptPostFromList(postList: List<Post>?, eventId: String?): List<Post> {
        val posts = mutableListOf<Post>()
        if (postList != null && eventId != null) {
            for (post in postList) {
                if (post.type == "SPONSORED" && (eventId similar post.sponsoredData?.eventId || eventId similar post.sponsoredData?.poll?.id)) {
                    // Because the second test is an else-if, a post matching both conditions is
                    // added only once.
                    posts.add(post)
                } else if ((post.type == "SPONSORED") &&
                    (("APPROVAL" similar post.template) || ("CARD" similar post.template)) &&
                    (post.id similar eventId)
                ) {
                    posts.add(post)
                }
            }
        }
        return posts
    }

    /**
     * Returns the first index whose id matches ignoring case. It also returns 0 when nothing
     * matches or the inputs are empty, so 0 cannot tell "first position" apart from "not found".
     * Use getIndexOfPostFromList when that distinction matters.
     */
    fun getPostIndexFromList(postList: List<Post>, id: String): Int {
        if (isNotEmpty(postList) && isNotEmpty(id)) {
            for (i in postList.indices) {
                if (id.equals(postList[i].id, ignoreCase = true)) {
                    return i
                }
            }
        } else {
            // The debug line is logged only for empty inputs. A miss in a non-empty list falls
            // through to 0 without any log.
            SCLogsManager.getSCLogger().logDebug(
                "id empty: " + isEmpty(id) +
                    " | post list empty: " + isEmpty(postList)
            )
        }
        return 0
    }

    /**
     * Returns -1 for a null list, an empty list or no match, so callers can tell a miss apart from
     * index 0.
     */
    fun getIndexOfPostFromList(postList: List<Post>?, id: String): Int {
        if (postList?.isEmpty() == false) {
            for (i in postList.indices) {
                if (id.equals(postList[i].id, ignoreCase = true)) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Calculates the index of the synced post
     *
     * @param postList [List]<[Post]>
     * @param createdPost [Post]
     * @return [Int] index
     */
    fun getIndexOfSyncedPost(postList: List<Post>, createdPost: Post): Int {
        // Counts how far the leading run of synced posts reaches, skipping the created post's own
        // unsynced entry, and stops at the first other unsynced post. Example: [synced, synced,
        // created unsynced, synced, other unsynced] returns 3.
        var index = 0
        if (!isEmpty(postList)) {
            for (post in postList) {
                if (post.isInSync) {
                    index++
                } else if (!post.id.equals(createdPost.id, ignoreCase = true)) {
                    return index
                }
            }
        }
        return index
    }

    /**
     * Returns the selected comment from the commentList
     *
     * @param commentList [List]
     * @param id [String]
     * @return [Comment]
     */
    fun getCommentFromList(commentList: List<Comment>?, id: String?): Comment? {
        // A null list gives null. A null id is still compared through similar against each comment
        // id.
        if (commentList != null) {
            for (comment in commentList) {
                if (id similar comment.id) {
                    return comment
                }
            }
        }
        return null
    }

    @ExcludeGenerated
    private suspend fun getGroupData(groupId: String?): Groups? {
        // Loads the group for the current spot id from the memory cache together with the given
        // group id. Both suspend callers below depend on this database read.
        val groupRepository = GroupFeedRepository
            .getInstance(DefaultCoroutineContextProvider())
        return groupRepository.getGroupFromDB(
            SpotHomeUtilsMemoryCache.getInstance().currentSpotId,
            groupId
        )
    }

    @ExcludeGenerated
    suspend fun isPinPostEnabled(post: Post?): Boolean {
        // A null post can never pin.
        post ?: return false

        // Group posts use the group's own permissions, and other posts use the current spot's
        // permissions. Missing data at any level gives false.
        if (post.groupId != null && post.groupId!!.isNotEmpty()) {
            val groupData = getGroupData(post.groupId)
            return groupData?.sCPermissions?.canPinPosts ?: false
        } else {
            val spot = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
            return spot?.permissions?.canPinPosts ?: false
        }
    }

    fun isDigitalReadReceiptEnabled(post: Post?): Boolean {
        // Any null along the chain gives false.
        return (post?.sponsoredData?.isReadReceiptEnabled) ?: false
    }

    fun isReadReceiptMarked(sponsoredData: SponsoredData?): Boolean {
        return if (sponsoredData == null) {
            false
        } else {
            // A receipt counts as marked only when read receipts are enabled, the first action is
            // SUBMIT (ignoring case), it is not waiting, and its selectedState equals its status
            // ignoring case. Only actions[0] is examined.
            if (sponsoredData.isReadReceiptEnabled) {
                sponsoredData.actions.isNotEmpty() &&
                    "SUBMIT".equals(sponsoredData.actions[0].actionType, ignoreCase = true) &&
                    !sponsoredData.actions[0].isWaiting &&
                    sponsoredData.actions[0].selectedState.equals(sponsoredData.actions[0].status, ignoreCase = true)
            } else {
                false
            }
        }
    }

    fun getListOfPostInteractions(post: Post?): ArrayList<String> {
        val postInteractionList = ArrayList<String>()
        // The list always holds two keys: likeCount, then either readCount or viewCount depending
        // on whether digital read receipts are enabled.
        postInteractionList.add("likeCount")
        if (isDigitalReadReceiptEnabled(post)) {
            postInteractionList.add("readCount")
        } else {
            postInteractionList.add("viewCount")
        }
        return postInteractionList
    }

    /**
     * Check & return Whether comment is Enable/Disable
     *
     * @return [Boolean]
     */
    @ExcludeGenerated
    fun isCommentEnableDisable(post: Post?, groups: Groups?): Boolean {
        // Resolves comment permission in a fixed order. A null post gives true, and postVersion
        // above 5 gives false. Next comes the post's own preference. Without a group the order is
        // the user spot preference and then the spot preference; with a group it is the user's
        // group preference, the group, and then the spot's group preference. The default is true.
        // Each level reads the sponsored or the regular field depending on the post.
        if (post == null) {
            return true
        } else if (5 < post.postVersion) {
            return false
        } else if (post.preferences?.commentEnabled != null) {
            return post.preferences?.commentEnabled.isTrue
        }

        val spotPreferencesMemoryCache = SpotHomeUtilsMemoryCache.getInstance()
        val userSpotPreferences = spotPreferencesMemoryCache.userSpotPreferences
        val spot = spotPreferencesMemoryCache.currentSpotInfo

        // Whether a post is treated as a group post depends only on whether the caller passes a
        // group, not on post.groupId.
        if (groups == null) {
            if (userSpotPreferences != null) {
                if (post.isSponsoredPostExt()) {
                    if (userSpotPreferences.sponsoredCommentEnabled != null) {
                        return userSpotPreferences.sponsoredCommentEnabled.isTrue
                    }
                } else if (userSpotPreferences.commentEnabled != null) {
                    return userSpotPreferences.commentEnabled.isTrue
                }
            }
            if (spot?.preferences != null) {
                if (post.isSponsoredPostExt()) {
                    if (spot.preferences?.sponsoredCommentEnabled != null) {
                        return spot.preferences?.sponsoredCommentEnabled!!
                    }
                } else {
                    if (spot.preferences?.commentEnabled != null) {
                        return spot.preferences?.commentEnabled!!
                    }
                }
            }
        } else {
            if (userSpotPreferences != null) {
                if (post.isSponsoredPostExt()) {
                    if (userSpotPreferences.groupPreferences?.sponsoredCommentEnabled != null) {
                        return userSpotPreferences.groupPreferences?.sponsoredCommentEnabled!!
                    }
                } else {
                    if (userSpotPreferences.groupPreferences?.commentEnabled != null) {
                        return userSpotPreferences.groupPreferences?.commentEnabled!!
                    }
                }
            }
            // The group's own preferences sit between the user's group preferences and the spot's
            // group defaults.
            if (!post.isSponsoredPostExt()) {
                if (groups.preferences?.commentEnabled != null) {
                    return groups.preferences?.commentEnabled!!
                }
            } else {
                if (groups.preferences?.sponsoredCommentEnabled != null) {
                    return groups.preferences?.sponsoredCommentEnabled!!
                }
            }

            if (spot?.preferences?.groupPreferences != null) {
                if (post.isSponsoredPostExt()) {
                    if (spot.preferences?.groupPreferences?.sponsoredCommentEnabled != null) {
                        return spot.preferences?.groupPreferences?.sponsoredCommentEnabled!!
                    }
                } else {
                    if (spot.preferences?.groupPreferences?.commentEnabled != null) {
                        return spot.preferences?.groupPreferences?.commentEnabled!!
                    }
                }
            }
        }
        // true is the default when no level sets a value.
        return true
    }

    /**
     * Check & return Whether like button is Enable/Disable
     *
     * @return [Boolean]
     *
     * FixMe: Change to not use suspend method if possible
     */
    @ExcludeGenerated
    suspend fun isLikeButtonEnabled(post: Post?): Boolean {
        // Loads the post's group from the database (a null groupId is passed through as is) and
        // then delegates to the two-argument overload.
        val groups = getGroupData(post?.groupId)
        return isLikeButtonEnabled(post, groups)
    }

    /**
     * Check & return Whether like button is Enable/Disable
     *
     * @return [Boolean]
     *
     */
    @ExcludeGenerated
    fun isLikeButtonEnabled(post: Post?, groups: Groups?): Boolean {
        // The cached preferences are read before the null check, so the cache is touched even for
        // a null post.
        val spotPreferencesMemoryCache = SpotHomeUtilsMemoryCache.getInstance()
        val userSpotPreferences = spotPreferencesMemoryCache.userSpotPreferences
        val spot = spotPreferencesMemoryCache.currentSpotInfo

        // Unlike the comment checks, there is no postVersion cutoff here. A null post gives true,
        // and the post's own preference wins when set.
        if (post == null) {
            return true
        } else if (post.preferences?.likeEnabled != null) {
            return post.preferences?.likeEnabled.isTrue
        } else if (groups == null) {
            // For non group posts.

            if (userSpotPreferences != null) {
                // Sponsored detection here uses the private isSponsoredPost, which is an exact
                // type match.
                if (isSponsoredPost(post)) {
                    if (userSpotPreferences.sponsoredLikeEnabled != null) {
                        return userSpotPreferences.sponsoredLikeEnabled.isTrue
                    }
                } else {
                    if (userSpotPreferences.likeEnabled != null) {
                        return userSpotPreferences.likeEnabled.isTrue
                    }
                }
            }
            if (spot?.preferences != null) {
                if (isSponsoredPost(post)) {
                    if (spot.preferences?.sponsoredLikeEnabled != null) {
                        return spot.preferences?.sponsoredLikeEnabled!!
                    }
                } else {
                    if (spot.preferences?.likeEnabled != null) {
                        return spot.preferences?.likeEnabled!!
                    }
                }
            }
        } else {
            if (userSpotPreferences != null) {
                // The user's group-level like preferences are consulted only when the
                // groupPreferences object itself is present.
                if (userSpotPreferences.groupPreferences != null) {
                    if (isSponsoredPost(post)) {
                        if (userSpotPreferences.groupPreferences?.sponsoredLikeEnabled != null) {
                            return userSpotPreferences.groupPreferences?.sponsoredLikeEnabled!!
                        }
                    } else {
                        if (userSpotPreferences.groupPreferences?.likeEnabled != null) {
                            return userSpotPreferences.groupPreferences?.likeEnabled!!
                        }
                    }
                }
            }
            // The group's own like preference follows the user's group preferences. The spot's
            // group defaults follow after that.
            if (!isSponsoredPost(post)) {
                if (groups.preferences?.likeEnabled != null) {
                    return groups.preferences?.likeEnabled!!
                }
            } else if (isSponsoredPost(post)) {
                if (groups.preferences?.sponsoredLikeEnabled != null) {
                    return groups.preferences?.sponsoredLikeEnabled!!
                }
            }

            if (spot?.preferences?.groupPreferences != null) {
                if (isSponsoredPost(post)) {
                    if (spot.preferences?.groupPreferences?.sponsoredLikeEnabled != null) {
                        return spot.preferences?.groupPreferences?.sponsoredLikeEnabled!!
                    }
                } else if (!isSponsoredPost(post)) {
                    if (spot.preferences?.groupPreferences?.likeEnabled != null) {
                        return spot.preferences?.groupPreferences?.likeEnabled!!
                    }
                }
            }
        }
        // true is the default when no level sets a value.
        return true
    }

    @ExcludeGenerated
    private fun isGroupPost(post: Post): Boolean {
        // A post counts as a group post when its groupId is non-empty.
        return isNotEmpty(post.groupId)
    }

    @ExcludeGenerated
    private fun isSponsoredPost(post: Post): Boolean {
        // The comparison is exact and case-sensitive.
        return post.type == "SPONSORED"
    }

    /**
     * Check & return Whether comment is Enable/Disable
     *
     * @return [Boolean]
     */
    @ExcludeGenerated
    @Deprecated("use #isCommentEnableDisable(post, group)")
    suspend fun isCommentEnableDisable(post: Post?): Boolean {
        // Uses the same cascade as the two-argument overload, but picks group or non-group from
        // post.groupId and loads the group itself. The database read happens only when the user's
        // group preferences leave the answer open.
        if (post == null) {
            return true
        } else if (5 < post.postVersion) {
            return false
        } else if (post.preferences?.commentEnabled != null) {
            return post.preferences?.commentEnabled.isTrue
        }

        val spotPreferencesMemoryCache = SpotHomeUtilsMemoryCache.getInstance()
        val userSpotPreferences = spotPreferencesMemoryCache.userSpotPreferences
        val spot = spotPreferencesMemoryCache.currentSpotInfo

        if (!isGroupPost(post)) {
            if (userSpotPreferences != null) {
                if (isSponsoredPost(post)) {
                    if (userSpotPreferences.sponsoredCommentEnabled != null) {
                        return userSpotPreferences.sponsoredCommentEnabled.isTrue
                    }
                } else if (userSpotPreferences.commentEnabled != null) {
                    return userSpotPreferences.commentEnabled.isTrue
                }
            }
            if (spot?.preferences != null) {
                if (isSponsoredPost(post)) {
                    if (spot.preferences?.sponsoredCommentEnabled != null) {
                        return spot.preferences?.sponsoredCommentEnabled!!
                    }
                } else {
                    if (spot.preferences?.commentEnabled != null) {
                        return spot.preferences?.commentEnabled!!
                    }
                }
            }
        } else {
            if (userSpotPreferences != null) {
                if (isSponsoredPost(post)) {
                    if (userSpotPreferences.groupPreferences?.sponsoredCommentEnabled != null) {
                        return userSpotPreferences.groupPreferences?.sponsoredCommentEnabled!!
                    }
                } else {
                    if (userSpotPreferences.groupPreferences?.commentEnabled != null) {
                        return userSpotPreferences.groupPreferences?.commentEnabled!!
                    }
                }
            }
            // A missing group row makes both group checks fall through to the spot's group
            // preferences.
            val groups = getGroupData(post.groupId)
            if (!isSponsoredPost(post)) {
                if (groups?.preferences?.commentEnabled != null) {
                    return groups.preferences?.commentEnabled!!
                }
            } else {
                if (groups?.preferences?.sponsoredCommentEnabled != null) {
                    return groups.preferences?.sponsoredCommentEnabled!!
                }
            }

            if (spot?.preferences?.groupPreferences != null) {
                if (isSponsoredPost(post)) {
                    if (spot.preferences?.groupPreferences?.sponsoredCommentEnabled != null) {
                        return spot.preferences?.groupPreferences?.sponsoredCommentEnabled!!
                    }
                } else {
                    if (spot.preferences?.groupPreferences?.commentEnabled != null) {
                        return spot.preferences?.groupPreferences?.commentEnabled!!
                    }
                }
            }
        }
        return true
    }

    /**
     * Check & return Whether comment is Enable/Disable based on the Options
     *
     * @return [Boolean]
     */
    @ExcludeGenerated
    suspend fun isCommentEnableDisableOnOptions(post: Post?): Boolean {
        // For non-group posts this delegates to the one-argument isCommentEnableDisable. For group
        // posts only the sponsoredCommentEnabled fields are consulted, first on the group and then
        // on the spot's group preferences, whatever the post type.
        if (post == null) {
            return true
        } else if (5 < post.postVersion) {
            return false
        } else if (!isGroupPost(post)) {
            // This calls the deprecated single-argument overload, which repeats the null and
            // version checks.
            return isCommentEnableDisable(post)
        } else {
            val groups = getGroupData(post.groupId)
            if (groups?.preferences?.sponsoredCommentEnabled != null) {
                return groups.preferences?.sponsoredCommentEnabled!!
            }
            val spotPreferencesMemoryCache = SpotHomeUtilsMemoryCache.getInstance()
            val spot = spotPreferencesMemoryCache.currentSpotInfo

            if (spot?.preferences?.groupPreferences?.sponsoredCommentEnabled != null) {
                return spot.preferences?.groupPreferences?.sponsoredCommentEnabled!!
            }
        }
        return true
    }

    @ExcludeGenerated
    fun getSpotHomeUtilsMemoryCache(): SpotHomeUtilsMemoryCache {
        // Returns the same shared cache instance used directly elsewhere in this class.
        return SpotHomeUtilsMemoryCache.getInstance()
    }

    @ExcludeGenerated
    fun getUserRepository(): UserRepository {
        // Returns the shared UserRepository instance read elsewhere in this class.
        return UserRepository.instance
    }

    /**
     * Builds the JSON context for a sponsored action: the current spot's name and id, the current
     * user's id and name, the app, event and post ids, the toggled status, the action id and the
     * log level. The extra post data follows as top-level properties.
     */
    fun createContextValueJson(data: SponsoredData, position: Int, postId: String?): JsonObject {
        val contextJson = JsonObject()
        val cacheMemory = SpotHomeUtilsMemoryCache.getInstance()
        contextJson.addProperty("channelName", cacheMemory.currentSpotName)
        contextJson.addProperty("channelId", cacheMemory.currentSpotId)
        contextJson.addProperty("appId", data.appId)
        contextJson.addProperty("userId", UserRepository.instance.currentUserId)
        contextJson.addProperty("userName", UserRepository.instance.getCurrentUserName())
        contextJson.addProperty("eventId", data.eventId)
        contextJson.addProperty("postId", postId)
        // position must be a valid index into actions, otherwise this line throws.
        val action = data.actions[position]
        // The status is toggled. Example: selectedState "DONE" with status "DONE" sends
        // normalState, while status "OPEN" sends "DONE". An empty selectedState is sent as is.
        contextJson.addProperty(
            "status",
            if (isNotEmpty(action.selectedState) &&
                action.selectedState == action.status
            ) {
                action.normalState
            } else {
                action.selectedState
            }
        )
        // postActionId is added only when the action id is non-empty.
        if (action.id.isNotEmpty()) {
            contextJson.addProperty("postActionId", action.id)
        }
        contextJson.addProperty("logLevel", PreferenceManager.getUserLogLevel())

        // Each postData entry becomes a top-level property, and null keys are skipped. Because
        // JsonObject.addProperty replaces an existing key, an entry such as "status" overwrites
        // the value set above.
        if (getSize(action.postData) > 0) {
            for ((key, value) in action.postData) {
                key?.let {
                    contextJson.addProperty(it, value)
                }
            }
        }

        return contextJson
    }

    /**
     * Maps a [startIndex, endIndex) range measured in text containing user-tag markup to the same
     * range after the tags are stripped, removing one tag per recursive call. endIndex must not
     * exceed text.length. Example: for text "a <__sc_user__ id=\"u1\">Bo</__sc_user__> hi", the
     * range 40..42 ("hi") becomes 5..7 in "a Bo hi".
     */
    fun getIndexInPlainText(startIndex: Int, endIndex: Int, text: String): IntArray {
        var indices = intArrayOf(startIndex, endIndex)
        val substring = text.substring(0, endIndex)
        if (substring.contains("<__sc_user__ id=\"")) {
            val startIndexBeforeP3 = text.indexOf("<__sc_user__ id=\"")
            val beforeP3 = text.substring(0, startIndexBeforeP3)
            // The +2 skips the two characters "\">" so startIndexP3 points at the tag's inner
            // text.
            val startIndexP3 = text.indexOf("\">") + 2
            val endIndexP3 = text.indexOf("</__sc_user__>")
            val contentInsideTag = substring.substring(
                startIndexP3,
                endIndexP3.coerceAtMost(substring.length)
            ) // .coerceAtMost() --> min(a, b)
            Logger.d("contentInsideTag: $contentInsideTag")
            // 14 is the length of the closing tag, so afterP3 starts right after it.
            val afterP3 = text.substring(endIndexP3 + 14)
            val result = beforeP3 + contentInsideTag + afterP3
            Logger.d("\"" + result + "\"")
            // Subtracts the opening tag's full length, id included. In the example above this is
            // 23 - 2 = 21, so 40 becomes 19.
            indices[0] = startIndex - (startIndexP3 - startIndexBeforeP3)
            // The closing tag's 14 characters are subtracted only when it lies before endIndex. In
            // the example this takes 19 down to 5.
            if (substring.contains("</__sc_user__>")) {
                indices[0] -= 14
            }
            // The range length is preserved: 5 + (42 - 40) = 7.
            indices[1] = indices[0] + (endIndex - startIndex)
            // Any further tag in the stripped text is handled by recursing with the shifted range,
            // one tag per level.
            if (result.contains("<__sc_user__ id=\"")) {
                indices = getIndexInPlainText(indices[0], indices[1], result)
            } else {
                Logger.d("${indices[0]} : ${indices[1]}")
                Logger.d(result)
                // This block only logs the selected substring. The indices are returned the same
                // either way.
                if (indices[0] >= 0 && indices[0] < indices[1]) {
                    val selected = result.substring(indices[0], indices[1])
                    Logger.d("selected: $selected")
                }
            }
        }

        return indices
    }

    /***
     * Function to get the new spannable string builder object
     * @return new SpannableStringBuilder
     */
    @ExcludeGenerated
    fun getSpannableStringBuilder(text: String): SpannableStringBuilder {
        return SpannableStringBuilder(text)
    }

    /**
     * Turns user-tag markup into its inner text carrying a UserTag span, then marks every #word
     * with a Hashtag span. Null or empty input gives an empty builder. Both span types are built
     * with the context property available to this class.
     */
    @JvmOverloads
    fun getSpannablePostText(
        text: String?,
        isClickable: Boolean = true,
        openUserProfile: Boolean = false
    ): SpannableStringBuilder {
        if (text == null || isEmpty(text)) {
            return SpannableStringBuilder()
        } else {
            val sb = getSpannableStringBuilder(text)
            try {
                // start and end locate the first tag in the builder, which begins as a copy of
                // text and shrinks as tags are replaced.
                var start = 0 + text.indexOf("<__sc_user__ id=")
                var end = text.indexOf("</__sc_user__>") - 0
                // Position of the current closing tag in the original text
                var textEnd = 0
                // Each pass locates the same tag twice: textStart and textEnd in the original
                // text, advancing past the previous closing tag, and start and end in the
                // shrinking builder. The two stay in step because tags are handled in the same
                // order in both.
                while (start != -1 && end != -1) {
                    val textStart = text.indexOf("<__sc_user__ id=\"", textEnd)
                    // Searching from textEnd + 14 skips past the previous closing tag. On the
                    // first pass the search starts at 14.
                    textEnd = text.indexOf("</__sc_user__>", textEnd + 14)
                    val fullUserTag = text.substring(textStart, textEnd + 14)
                    val userTextStartIndex = fullUserTag.indexOf(">", 0) + 1
                    val userTestEndIndex = fullUserTag.indexOf("</__sc_user__>", 0)
                    // userText is everything between the first '>' of the tag and its closing tag,
                    // so it is the visible name.
                    val userText = fullUserTag.substring(userTextStartIndex, userTestEndIndex)

                    // Extract the user id from the opening tag
                    val userIdStartIndex = fullUserTag.indexOf("<__sc_user__ id=", 0) + 16
                    val userIdEndIndex = fullUserTag.indexOf(">", 0)
                    // The id is taken from just after "<__sc_user__ id=" up to the first '>', so
                    // it includes the quote characters around the value.
                    val userId = fullUserTag.substring(userIdStartIndex, userIdEndIndex)

                    // end is moved past the 14-character closing tag so that the whole tag is
                    // replaced.
                    end += 14
                    // The replacement shortens the builder, which is why the next start and end
                    // are searched again in the builder rather than reused from text. Example: "hi
                    // <__sc_user__ id=\"u1\">Bo</__sc_user__>!" becomes "hi Bo!" with the span
                    // over "Bo" at 3..5.
                    sb.replace(start, end, userText)

                    val userTag = UserTag(
                        context,
                        userId,
                        userText,
                        isClickable,
                        openUserProfile
                    )

                    // Now add the span...
                    sb.setSpan(userTag, start, start + userText.length, 0)
                    // Find the next user tag in the updated text.
                    start = sb.toString().indexOf("<__sc_user__ id=\"", 0)
                    // The loop ends once either marker is no longer found in the builder.
                    end = sb.toString().indexOf("</__sc_user__>", 0)
                }

                // Hashtags are found in the final text after tag replacement, so their positions
                // line up with the builder. A #word inside a tagged name is marked too.
                val hashtags = getSpans(sb.toString(), '#')
                for (i in hashtags.indices) {
                    val indices = hashtags[i]
                    val hashtagStart = indices[0]
                    val hashtagEnd = indices[1]
                    // Each match gets its own Hashtag span instance.
                    val hashtag = Hashtag(context, isClickable)

                    // Now add the span...
                    sb.setSpan(hashtag, hashtagStart, hashtagEnd, 0)
                }
            } catch (e: Exception) {
                // Any exception is logged, and the builder is returned as processed so far. Spans
                // added before the failure remain.
                SCLogsManager.getSCLogger().logWarn(e)
            }
            return sb
        }
    }

    /***
     * Return ArrayList of Int arrays for start+end positions in string for words starting with the prefix
     * @param body String to process
     * @param prefix Beginning char, e.g. #
     * @return positions
     */
    fun getSpans(body: String?, prefix: Char): ArrayList<IntArray> {
        val spans = ArrayList<IntArray>()
        // A null body gives an empty list.
        if (body == null) {
            return spans
        }

        // pattern for tags
        val pattern = Pattern.compile("$prefix\\w+")
        // Each match is the prefix followed by one or more ASCII word characters (letters, digits,
        // underscore), because Java's default \w is ASCII only. Example: "go #team2 now" with '#'
        // yields [3, 9]. The prefix is inserted into the regex unescaped.
        val matcher = pattern.matcher(body)
        while (matcher.find()) {
            val matchStart = matcher.start()
            val matchEnd = matcher.end()
            spans.add(intArrayOf(matchStart, matchEnd))
        }
        return spans
    }

    /**
     * Method to get list of urls from attachments according to the passed contentType
     *
     * @param attachments   [List]<[Attachment]>
     * @param attachmentType [String].
     * @return [List]<[String]>
     */
    fun getAttachmentList(attachments: List<Attachment>?, attachmentType: String?): List<String> {
        // Keeps list order and collects the URL of each attachment whose URL is non-empty and
        // whose type equals attachmentType ignoring case. A null list gives an empty list.
        val urls: MutableList<String> = ArrayList()
        if (attachments != null) {
            for (attachment in attachments) {
                if (isNotEmpty(attachment.attachmentUrl) &&
                    attachment.attachmentType.equals(attachmentType, ignoreCase = true)
                ) {
                    // The !! relies on the isNotEmpty check in the condition above.
                    urls.add(attachment.attachmentUrl!!)
                }
            }
        }
        return urls
    }

    /**
     * Finds the post with the given id in the post list, falling back to the pinned post list
     *
     * @param postId [String]
     * @param postList [List]<[Post]>
     * @param pinnedPostList [List]<[Post]>
     * @return [PostWithIndexPair]
     */
    fun getPostWithIndex(
        postId: String,
        postList: List<Post>,
        pinnedPostList: List<Post> = mutableListOf()
    ): PostWithIndexPair {
        // The main list is searched first, and the pinned list is searched only on a miss. The
        // returned index belongs to whichever list matched, so the pair does not say which list it
        // came from. Example: a post at position 2 of only the pinned list returns that post with
        // index 2. A miss in both lists gives a null post and -1.
        var post: Post? = null
        var pinnedPost: Post? = null

        var indexOfPost = getIndexOfPostFromList(postList = postList, id = postId)
        if (indexOfPost != -1 && isNotEmpty(postList)) {
            post = postList[indexOfPost]
        } else {
            // An empty main list already yields -1 from getIndexOfPostFromList, so the pinned list
            // is still searched in that case.
            if (indexOfPost == -1 && isNotEmpty(pinnedPostList)) {
                indexOfPost = getIndexOfPostFromList(postList = pinnedPostList, id = postId)
                if (indexOfPost != -1) {
                    pinnedPost = pinnedPostList[indexOfPost]
                }
            }
        }

        return PostWithIndexPair(
            post = post ?: pinnedPost,
            index = indexOfPost
        )
    }

    /**
     * Holds the single lazily created instance.
     */
    companion object {
        @Volatile
        private var mInstance: FeedUtils? = null

        @JvmStatic
        fun getInstance(): FeedUtils {
            if (mInstance == null) {
                synchronized(FeedUtils::class.java) {
                    if (mInstance == null) {
                        mInstance = FeedUtils()
                    }
                }
            }
            // By this line mInstance has been assigned either earlier or inside the lock.
            return mInstance!!
        }
    }
}

/**
 * Values compared as ObjectHelper.isSame does: text ignoring case, anything else with equals.
 */
private infix fun Any?.similar(other: Any?): Boolean = ObjectHelper.isSame(this, other)
