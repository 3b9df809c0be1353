package com.garrivik.milestone.home.feedslist.state_manager

import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post

/**
 * Interface that will return list of posts according to position/ post id, add, update and delete post
 * from list and registers and unregisters ebus
 */

interface PostListStateManager {

    /**
     * Method to get post from list at given position.
     * Can be valid only for simple post list.
     * If sticky list is available, use post id to get post from post list
     *
     * @param position Position of post in post list
     *
     * @return Post if found, otherwise null
     */
    fun getPostFromPostList(position: Int): Post?

    /**
     * Method to get post from post list using postId
     *
     * @param postId Id of the POST to be retrieved
     * @return Post if the post is found, otherwise null
     */
    fun getPostFromPostList(postId: String): Post?

    /**
     * Method to get the post index form the post list
     * @param postId Id of the POST to be retrieved
     * @return index of the post
     */
    fun getPostIndexFromList(postId: String): Int

    /**
     * Gets post from sticky post list
     *
     * @param postId Post id of which post is to be retrieved
     *
     * @return Post if found otherwise null
     */
    fun getPostFromStickyPostList(postId: String): Post?

    /**
     * Get index of sticky post in sticky post list
     *
     * @param postId Post id to search in sticky list
     *
     * @return Index of the post in sticky list, if not found then -1
     */
    fun getStickyPostIndexFromList(postId: String): Int

    /**
     * Method to get post list that requires read receipt to be logged
     * It will return all the post from index of the given event id
     * to starting of the list
     * @param eventId ID of the first event of the user
     */
    fun getReadReceiptPostList(eventId: String): List<Post>

    /**
     * Method to get sticky post list that requires read receipt to be logged
     * It will return all the post from index of the given event id
     * to starting of the list
     * @param eventId ID of the first event of the user
     */
    fun getReadReceiptStickyPostList(eventId: String): List<Post>

    /**
     * Method to rearrange read receipt posts, if the post is interacted by user, it moves to top
     *
     * @param post POst to be rearranged with latest timestamp
     */
    fun rearrangeReadReceiptPost(post: Post)

    /**
     * Method to edit the Post at the given index in list and store
     * the post data to the DB
     *
     * @param post Post to be edited
     */
    fun editPost(post: Post)

    /**
     * Method to add the given post in a list of post at the given index
     * if it is like or dislike simple post or
     * if it is comment add, delete, edit check in paging store
     * it will return success or fail in onEditSuccess or onEditFailure callbacks
     *
     * @param post Post to be updated in the given index
     * @param pString Type of update ie. comment added, deleted or edited or feed added, deleted or edited
     *             or like added, removed or dislike added, removed or post id for id required method
     */
    fun updatePostInList(post: Post, pString: String)

    /**
     * Method to edit post in list without storing the update to data storage, it will just update the post in UI
     *
     * @param post Post to be updated in the given index
     */
    fun updatePostInListDontStoreUpdate(post: Post)

    /**
     * Method to add comment in comment list in the post data, it will help in linear caching of comments
     *
     * @param comment Comment that is to be added in the post object
     *                if there is reply pass parent comment
     */
    fun addCommentInPostList(comment: Comment)

    /**
     * Method to add comment in sticky list and main post list
     *
     * @param comment Comment that is to be added in sticky list
     */
    fun addCommentInDb(comment: Comment)

    /**
     * Method to remove a post from post list
     *
     * @param postId post id of the post that require to be updated
     */
    fun removePostFromPostList(postId: String)

    /**
     * Method to retry Uploading whenever there is error while uploading
     *
     * @param postId local post id of a post
     */
    fun retryUploadOfPost(postId: String)

    /**
     * Method to add the post in the given index of the list
     * @param post Post to be added in
     * @param index index on which the post is added on
     */
    fun addPostToList(post: Post, index: Int)

    /**
     * Method to add the post in the given index of the sticky list
     * @param post Post to be added
     * @param index Index on which the post will be added
     */
    fun addStickyPostToList(post: Post, index: Int)

    /**
     * Method to update the comment list of a particular post
     *
     * @param postId post id of a post which is updated
     */
    fun updateCommentsForPost(commentList: List<Comment>, postId: String)

    /**
     * Method to update user name in feeds.
     *
     * @param userName User name of the user
     */
    fun updateUserNameInFeedsList(userName: String)

    /**
     * Method to add post to list on updated time check condition success, It
     * do not save to db
     *
     * @param post object which is recently posted
     */
    fun addPostInListOnUpdatedTimeCheckConditionSuccess(post: Post?)

    /**
     * Method to update the comment in list, when the parent post is gone from list
     *
     * @param comment comment to be updated
     */
    fun updateCommentInPostList(comment: Comment)

    /**
     * Method to remove comment from the post for the given comment id
     *
     * @param post      post for which the comment is removed
     * @param commentId id of the comment to be removed
     */
    fun removeCommentInPost(post: Post, commentId: String)

    /**
     * Method to store the recently created post in database and update post list
     *
     * @param post Post object that is updated
     */
    fun storePostInDb(post: Post)

    /**
     * Method to get post by post id
     *
     * @param postId Id of the post from which the post data needs to be retrieved
     */
    suspend fun getPostFromDb(postId: String?): Post?

    /**
     * Method to revert post from list to the original post from database
     *
     * @param postId post id of the post to be reverted
     */
    fun revertPostFromPostList(postId: String, post: Post)

    /**
     * Method for registering ebus for communication
     */
    fun registerBusEvent()

    /**
     * Method for unregistering ebus for communication
     */
    fun unRegisterBusEvent()

    /**
     * Method that checks if viewmodel is subscribed or not
     *
     * @return true if viewmodel is subscribed, false otherwise.
     */
    fun isViewModelSubscribed(): Boolean

    /**
     * Method to destroy the current instance, it will remove all the list items
     * and destroy viewmodel
     */
    fun destroyInstance()

    /**
     * ONly for static methods, that cant be overriden
     */
    companion object {
        /**
         * State of the screen in the current instance
         */
        const val STATE: String = "STATE"

        /**
         * Std parameter to send the state of current list item
         * from where it is triggered
         */
        const val ACTIVITY_FEED_LIST: Int = 0

        /**
         * Std parameter to send the state of current list item
         * from where it is triggered
         */
        const val GROUP_FEED_LIST: Int = 1
    }
}
