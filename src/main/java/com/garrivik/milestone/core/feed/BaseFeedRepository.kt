package com.garrivik.milestone.core.feed

import com.garrivik.milestone.extension.isTypeFile
import com.garrivik.milestone.extension.isTypeVideo
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper

abstract class BaseFeedRepository : FeedRepository {

    /**
     * Maps a post to a view-type number. The first matching branch wins, so a post with template
     * "LINK" gives 1 even when it has a video. Type matching is case-sensitive and template
     * matching is not. Any type other than empty, "NORMAL" or "SPONSORED" gives null.
     */
    override fun getPostType(post: Post): Int? {
        return if (ObjectHelper.isEmpty(post.type) || post.type == "NORMAL") {
            // GENERIC gives 8 only with more than one data entry; with one entry or no
            // genericFeedData it gives 6.
            if ("GENERIC".equals(post.template, ignoreCase = true)) {
                //Generic template feed
                if (post.genericFeedData != null && post.genericFeedData!!.data.size > 1) 8 else 6
            } else if ("LINK".equals(post.template, ignoreCase = true)) {
                //When shared link present on feed data
                1
            } else if (isVideoFeed(post)) {
                // Video is checked before file, so a post that matches both gets 15.
                15
            } else if (isFileFeed(post)) {
                16
            } else {
                0
            }
        } else if (post.type == "SPONSORED") {
            return if ("PROMOTED_POST".equals(post.template, ignoreCase = true)) {
                // 9 only when templateData, its linkData and the link are all non-empty. Otherwise
                // 5, the same value as announcement and event posts.
                if (ObjectHelper.isNotEmpty(post.templateData) && ObjectHelper.isNotEmpty(
                        post.templateData!!.linkData
                    ) && ObjectHelper.isNotEmpty(post.templateData!!.linkData!!.link)
                ) {
                    9
                } else {
                    5
                }
            } else if ("NEWS".equals(
                    post.template,
                    ignoreCase = true
                )
            ) { //News feed post
                3
            } else if ("BADGE".equals(
                    post.template,
                    ignoreCase = true
                )
            ) { //Badge feed post
                4
            } else if ("ANNOUNCEMENT".equals(
                    post.template,
                    ignoreCase = true
                )
                || "EVENT".equals(post.template, ignoreCase = true)
            ) { // announcement or event feed
                5
            } else if ("APPROVAL".equals(
                    post.template,
                    ignoreCase = true
                )
                || "CARD".equals(post.template, ignoreCase = true)
            ) {
                18
            } else if (isPollFeed(post)) {
                // Polls are checked after the named templates, so a NEWS post with poll data still
                // gives 3. Unmatched sponsored posts fall back to 2.
                22
            } else {
                2
            }
        } else {
            null
        }
    }

    /**
     * Return true if the feed contains video.
     *
     * @param post The post object containing post data.
     */
    override fun isVideoFeed(post: Post): Boolean = post.attachments!!.size > 0
            && post.isTypeVideo()

    /**
     * Return true if the feed is having file data.
     *
     * @param post The post object containing post data.
     */
    override fun isFileFeed(post: Post): Boolean = post.attachments!!.size > 0
            && post.isTypeFile()

    /**
     * Return true if is poll post.
     *
     * @param post The post data
     */
    override fun isPollFeed(post: Post): Boolean = post.sponsoredData != null && "POLL"
            .equals(post.sponsoredData!!.appName, ignoreCase = true) && post
            .sponsoredData!!.poll != null

}
