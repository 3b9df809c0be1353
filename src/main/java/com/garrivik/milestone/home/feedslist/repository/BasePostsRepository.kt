/*
 * Keeps feed posts in the local database: each post is stored as separate rows for itself, its
 * attachments, comments, replies, comment attachments and reactions, and read back by reassembling
 * those rows. Every read path runs rows from the posts DAO through transformPostObject, which
 * reattaches child rows to the same post instance. Every delete path ends in deletePost, which
 * removes child rows before the post row. A second JSON copy of a post is kept in preferences
 * under the post id. Subclasses supply updatePostDetails, which runs before a post is decoded and
 * stored.
 */
package com.garrivik.milestone.home.feedslist.repository

import com.google.gson.JsonSyntaxException
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.feedslist.database.dao.AttachmentsDao
import com.garrivik.milestone.home.feedslist.database.dao.CommentsDao
import com.garrivik.milestone.home.feedslist.database.dao.PostsDao
import com.garrivik.milestone.home.feedslist.database.dao.ReactionsDao
import com.garrivik.milestone.home.feedslist.interfaces.IPostsRepository
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class BasePostsRepository constructor(
    val talkDatabase: TalkDatabase,
    val offlineRequestRepository: OfflineRequestRepository
) : BaseRepository(), IPostsRepository {
    /**
     * Each DAO is fetched from the database on first use, then reused for the life of this
     * repository.
     */
    val postsDao: PostsDao by lazy { talkDatabase.postsDao() }
    val attachmentsDao: AttachmentsDao by lazy { talkDatabase.attachmentsDao() }
    val commentsDao: CommentsDao by lazy { talkDatabase.commentsDao() }
    val reactionsDao: ReactionsDao by lazy { talkDatabase.reactionsDao() }

    /**
     * Read anew from the UserRepository singleton on each access, so it reflects whichever user is
     * current at that moment.
     */
    @get:ExcludeGenerated
    val userUtil: UserRepository
        get() = UserRepository.instance

    /**
     * Stores [post] object in [TalkDatabase] after decoding its content. <br></br>
     * Stores attachments, comments along with its replies and attachments, reactions also.
     *
     * @param post object to be stored in the database
     * @see CommentsDao.insertComments
     * @see CommentsDao.insertComment
     *
     * @see AttachmentsDao.insertAttachments
     * @see AttachmentsDao.insertAttachment
     *
     * @see ReactionsDao.insertLikes
     *
     * @see PostsDao.insertPost
     */
    override suspend fun storePostInDb(post: Post) {
        // Runs before decoding, so any change a subclass makes to the post is part of what gets
        // stored.
        updatePostDetails(post)
        val decodedPost = FeedUtils.getInstance().decodeContentInPost(post)

        // Each attachment's linkageId is set to the post id before insert, so getPostAttachments
        // can later find these rows through that key.
        val allAttachments = decodedPost.attachments.toList()
        allAttachments.forEach { attachment ->
            attachment.linkageId = decodedPost.id
        }

        attachmentsDao.insertAttachments(allAttachments)

        // Comments get the post id first so the bulk insert and the later getPostComments lookup
        // agree on the key.
        val allComments = decodedPost.comments.toList()
        allComments.forEach { comment ->
            comment.postId = decodedPost.id
        }

        commentsDao.insertComments(allComments)

        // Replies are inserted one by one as they are, with no postId assigned here.
        allComments.forEach { comment ->
            comment.replies.toList().forEach { commentReply ->
                commentsDao.insertComment(commentReply)
            }
        }
        // Comment attachments use the comment id as linkageId, unlike post attachments, which use
        // the post id.
        allComments.forEach { comment ->
            comment.attachments.toList().forEach { commentAttachment ->
                commentAttachment.linkageId = comment.id
                attachmentsDao.insertAttachment(commentAttachment)
            }
        }

        reactionsDao.insertLikes(decodedPost.reactionsList.toList())
        // The post row is written last, after all of its child rows.
        postsDao.insertPost(decodedPost)
    }

    override suspend fun storePostListInDb(postList: List<Post>) {
        // Each post goes through storePostInDb, which also calls updatePostDetails, so each post
        // reaches that hook twice here.
        postList.forEach { post ->
            updatePostDetails(post)
            storePostInDb(post)
        }
    }

    /**
     * Gets [Post] object from [TalkDatabase]
     *
     * @see TalkDatabase.postsDao
     * @see TalkDatabase.attachmentsDao
     * @see TalkDatabase.commentsDao
     * @see TalkDatabase.reactionsDao
     *
     * @see PostsDao.getPostById
     * @see AttachmentsDao.getPostAttachments
     * @see CommentsDao.getPostComments
     * @see CommentsDao.getCommentReplies
     * @see AttachmentsDao.getCommentsAttachments
     * @see ReactionsDao.getPostReactions
     *
     */
    override suspend fun getPostFromDb(postId: String?): Post? {
        // A null result from the DAO is returned as null without loading any child rows.
        return postsDao.getPostById(postId)?.let { post ->
            transformPostObject(post)
        }
    }

    override suspend fun getAllPostsByPostListingTypeFromDb(
        spotId: String?,
        postListingType: String?
    ): List<Post> {
        // Rows are sorted using Post's own ordering before child rows are loaded, so the result
        // keeps that order.
        return postsDao.getAllPostsByListingType(spotId, postListingType).sorted().map { post ->
            transformPostObject(post)
        }
    }

    override suspend fun getAllPostsByGroupIdFromDb(
        spotId: String?,
        groupId: String?
    ): List<Post> {
        return postsDao.getAllGroupsPosts(spotId, groupId).sorted().map { post ->
            transformPostObject(post)
        }
    }

    override suspend fun getUnPinnedPostListByPostListingTypeFromDb(
        spotId: String?,
        postListingType: String?
    ): List<Post> {
        return postsDao.getAllUnPinnedPosts(spotId, postListingType).sorted()
            .map { post ->
                transformPostObject(post)
            }
    }

    override suspend fun getUnPinnedPostListByGroupIdFromDb(
        spotId: String?,
        groupId: String?
    ): List<Post> {
        // No sorted() is applied here, so the order is the one the DAO returns.
        return postsDao.getGroupUnPinnedPosts(spotId, groupId).map { post ->
            transformPostObject(post)
        }
    }

    override suspend fun getPinnedPostListByPostListingTypeFromDb(
        spotId: String?,
        postListingType: String?
    ): List<Post> {
        return postsDao.getAllPinnedPosts(spotId, postListingType).sorted().map { post ->
            transformPostObject(post)
        }
    }

    override suspend fun getPinnedPostListByGroupIdFromDb(
        spotId: String?,
        groupId: String?
    ): List<Post> {
        // As with the unpinned group query, the result keeps the order the DAO returns.
        return postsDao.getGroupPinnedPosts(spotId, groupId).map { post ->
            transformPostObject(post)
        }
    }

    override suspend fun deleteSpotPosts(spotId: String) {
        // Posts are taken straight from the DAO, so deletePost only sees the comments those rows
        // already carry.
        postsDao.getAllPosts(spotId).forEach { post ->
            deletePost(post)
        }
    }

    override suspend fun deleteSpotActivityNonStickyPosts(
        spotId: String,
        feedType: String?,
        isSync : Boolean
    ) {
        // The posts are loaded through transformPostObject, so their comments are filled in and
        // deletePost can remove replies and comment attachments. A post is removed only when it is
        // unpinned and its isInSync matches the flag. For example, with isSync false, only
        // unpinned posts whose isInSync is false are deleted.
        getAllPostsByPostListingTypeFromDb(spotId, feedType).forEach { post ->
            if (post.isPinned.not() && post.isInSync == isSync ) {
                deletePost(post)
            }
        }
    }

    override suspend fun deleteSpotGroupNonStickyPosts(spotId: String, groupId: String?,isSync: Boolean) {
        getAllPostsByGroupIdFromDb(spotId, groupId).forEach { post ->
            if (post.isPinned.not() && post.isInSync == isSync) {
                deletePost(post)
            }
        }
    }

    override suspend fun deleteSpotActivityStickyPosts(
        spotId: String,
        feedType: String?
    ) {
        // Pinned posts of this listing type are deleted whatever their sync state.
        getAllPostsByPostListingTypeFromDb(spotId, feedType).forEach { post ->
            if (post.isPinned) {
                deletePost(post)
            }
        }
    }

    override suspend fun deleteSpotGroupStickyPosts(spotId: String, groupId: String?) {
        getAllPostsByGroupIdFromDb(spotId, groupId).forEach { post ->
            if (post.isPinned ) {
                deletePost(post)
            }
        }
    }

    override suspend fun deletePostsThatAreSyncedToServer(postList: List<Post>) {
        postList.forEach { post ->
            offlineRequestRepository.getOfflineRequestByRequestId(post.id) ?: kotlin.run {
                deletePostFromDb(post.id)
            }
        }
    }

    override suspend fun deleteGroupPostsThatAreSyncedToServer(postList: List<Post>): List<Post> {
        // List minus an element drops only the first equal item. Example: for [A, B, C] where only
        // B has a request, the result is [B].
        var remainingPosts = postList
        postList.forEach { post ->
            offlineRequestRepository.getOfflineRequestByRequestId(post.id) ?: kotlin.run {
                deletePostFromDb(post.id)
                // Posts with no pending offline request keyed by their id are deleted from the
                // database and dropped from the result; only posts still awaiting an
                // offline request are returned.
                remainingPosts = remainingPosts - post
            }
        }
        return remainingPosts
    }

    override suspend fun deletePostFromDb(postId: String) {
        // Unknown ids do nothing. The row comes straight from the DAO, so child rows are found
        // only through the comments that row already carries.
        postsDao.getPostById(postId)?.let { post ->
            deletePost(post)
        }
    }

    @ExcludeGenerated
    override suspend fun storePostInOriginalPostDb(post: Post) {
        // Stores the whole post as Gson JSON in preferences, with the post id as the key.
        PreferenceManager.saveString(post.id, JsonParseUtils.getGson().toJson(post))
    }

    @ExcludeGenerated
    override suspend fun getPostFromOriginalPostDb(postId: String?): Post? {
        return try {
            // When nothing is stored under the id, the null string makes Gson return null.
            // Malformed JSON is caught below and also gives null.
            JsonParseUtils.getGson().fromJson(PreferenceManager.getString(postId, null), Post::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    @ExcludeGenerated
    override suspend fun deletePostFromOriginalPostDb(postId: String?) {
        // Writing null under the id stands in for deleting the entry.
        PreferenceManager.saveString(postId, null)
    }

    /**
     * Launches a coroutine on the IO dispatcher to update the post object with following components:
     * * Attachments
     * * Comments
     *   * Comment Reply
     *   * Comment attachments
     * * Reactions
     *
     * @param postFromDb post object from db to get the details updated.
     *
     * @see CommentsDao.getPostComments
     * @see CommentsDao.getCommentReplies
     * @see AttachmentsDao.getCommentsAttachments
     */
    private suspend fun transformPostObject(postFromDb: Post): Post {
        // DAO reads run on the IO dispatcher, and the caller suspends until they finish. The
        // method changes postFromDb in place and returns that same object.
        val job = CoroutineScope(Dispatchers.IO).async {
            attachmentsDao.getPostAttachments(postFromDb.id)?.let { postAttachmentsJoin ->
                postFromDb.attachments = postAttachmentsJoin.attachments.toMutableList()
            }

            // When comments exist, each comment object gets its replies and attachments assigned
            // before the list is used. The comments are the same objects placed on the post, so
            // those assignments show up in the post.
            commentsDao.getPostComments(postFromDb.id)?.let { postCommentsJoin ->
                postFromDb.comments = postCommentsJoin.comments.toMutableList()

                postCommentsJoin.comments.forEach { comment ->
                    commentsDao.getCommentReplies(comment.id)?.let { replyJoin ->
                        comment.replies = replyJoin.replies.toMutableList()
                    }

                    attachmentsDao.getCommentsAttachments(comment.id)?.let { commentAttachments ->
                        comment.attachments = commentAttachments.attachments.toMutableList()
                    }
                }
            }

            // When a lookup returns null, the field keeps whatever value the row already had.
            reactionsDao.getPostReactions(postFromDb.id)?.let { postReactionsJoin ->
                postFromDb.reactionsList = postReactionsJoin.reactions.toMutableList()
            }
            postFromDb
        }
        return job.await()
    }

    /**
     * Deletes the post object with following components:
     * * Attachments
     * * Reactions
     * * Comments
     *   * Comment attachments
     *   * Comment Replies
     *
     * @param post post object to be deleted from db.
     *
     * @see AttachmentsDao.deleteAttachmentByPostId
     * @see ReactionsDao.deleteReactionsByPostId
     * @see AttachmentsDao.deleteAttachmentByCommentId
     * @see CommentsDao.deleteRepliesByCommentId
     * @see CommentsDao.deleteCommentsByPostId
     * @see PostsDao.deletePost
     */
    suspend fun deletePost(post: Post) {
        // Child rows are deleted by post id and comment id before the post row itself. Only
        // comments present on the passed post have their replies and attachments removed.
        attachmentsDao.deleteAttachmentByPostId(post.id)
        reactionsDao.deleteReactionsByPostId(post.id)
        post.comments.forEach { comment ->
            attachmentsDao.deleteAttachmentByCommentId(comment.id)
            commentsDao.deleteRepliesByCommentId(comment.id)
        }
        commentsDao.deleteCommentsByPostId(post.id)
        postsDao.deletePost(post)
    }

    override suspend fun updateProfilePicInPostList(spotId: String, profileUrl: String?) {
        // Only posts of the ACTIVITY listing type are scanned, and only posts by the current user
        // are rewritten.
        postsDao.getAllPostsByListingType(spotId, "ACTIVITY").forEach { post ->
            post.user?.let { user ->
                if (user.id.isNotEmpty()) {
                    if (user.id == userUtil.currentUserId) {
                        // A null profileUrl is stored as an empty string.
                        user._profileImg = profileUrl ?: ""
                        // Goes through the full store path again, including updatePostDetails and
                        // decoding.
                        storePostInDb(post)
                    }
                }
            }
        }
    }
    /**
     * Called by storePostInDb before decoding, and also by storePostListInDb for each post, so
     * implementations should tolerate being called twice for the same post.
     */
    abstract suspend fun updatePostDetails(post: Post)
}
