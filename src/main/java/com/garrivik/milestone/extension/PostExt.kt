package com.garrivik.milestone.extension

import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentCreateResponse
import com.garrivik.milestone.utils.ObjectHelper

/**
 * Description: Check post is Video or not
 *
 *
 */

fun Post.isTypeVideo(): Boolean {
    return this.isType("video")
}

/**
 * Description: Check post is Image or not
 *
 *
 */
fun Post.isTypeImage(): Boolean {
    return this.isType("image")
}

/**
 * Description: Check post is File or not
 *
 *
 */
fun Post.isTypeFile(): Boolean {
    return this.isType("file")
}

/**
 * Description: Check Chat is Video or not
 *
 *
 */

fun Chats.isTypeVideo(): Boolean {
    return this.isType("video")
}

/**
 * Description: Check Chat is Image or not
 *
 *
 */
fun Chats.isTypeImage(): Boolean {
    return this.isType("image")
}

/**
 * Description: Check Chat is File or not
 *
 *
 */
fun Chats.isTypeFile(): Boolean {
    return this.isType("file")
}

/**
 * Description: Check Chat is Location or not
 *
 *
 */
fun Chats.isTypeLocation(): Boolean {
    return this.isType("location")
}

/**
 * Description: Check Comment is Video or not
 *
 *
 */

fun CommentCreateResponse.isTypeVideo(): Boolean {
    return this.isType("video")
}

/**
 * Description: Check Chat is GIF or not
 *
 *
 */

fun Chats.isMimeTypeGif(): Boolean {
    // Checks mimeType, not attachmentType, of the first attachment.
    return this.isMimeType("image/gif")
}

/**
 * Description: Check Comment is GIF or not
 *
 *
 */

fun CommentCreateResponse.isMimeTypeGif(): Boolean {
    return this.isMimeType("image/gif")
}

/**
 * Description: Check Comment is Image or not
 *
 *
 */
fun CommentCreateResponse.isTypeImage(): Boolean {
    return this.isType("image")
}

/**
 * Description: Check Comment is File or not
 *
 *
 */
fun CommentCreateResponse.isTypeFile(): Boolean {
    return this.isType("file")
}

/**
 * Description: Check Comment is Location or not
 *
 *
 */
fun CommentCreateResponse.isTypeLocation(): Boolean {
    return this.isType("location")
}

/**
 * Description: Check first attachment of Comment has the given type
 *
 *
 */
fun CommentCreateResponse.isType(type: String): Boolean {
    // Only the first attachment decides; a comment without attachments is never of any type.
    if (!ObjectHelper.isEmpty(attachments))
        return ObjectHelper.isSame(attachments[0].attachmentType, type)

    return false
}

/**
 * Description: Check first attachment of Comment has the given mime type
 *
 *
 */
fun CommentCreateResponse.isMimeType(type: String): Boolean {
    // Only the first attachment's mimeType counts; with no attachments the result is false.
    if (!ObjectHelper.isEmpty(attachments))
        return ObjectHelper.isSame(attachments[0].mimeType, type)

    return false
}

/**
 * Description: Check first attachment of post has the given type
 *
 *
 */
fun Post.isType(type: String): Boolean {
    // Only attachments[0] decides, so a post with an image and then a video counts as an image
    // post.
    if (!ObjectHelper.isEmpty(attachments)){
        return ObjectHelper.isSame(attachments[0].attachmentType, type)
    }

    return false
}

/**
 * Description: Check post is Sponsored or not
 *
 *
 */
fun Post.isSponsoredPost(): Boolean {
    // Reads the post's own type field, not an attachment type.
    return ObjectHelper.isSame(type, "SPONSORED")
}

/**
 * Description: Check first attachment of Chat has the given type
 *
 *
 */
fun Chats.isType(type: String): Boolean {
    // Same rule as for comments: only the first attachment, false when there are none.
    if (!ObjectHelper.isEmpty(attachments))
        return ObjectHelper.isSame(attachments[0].attachmentType, type)

    return false
}

/**
 * Description: Check first attachment of Chat has the given mime type
 *
 *
 */
fun Chats.isMimeType(type: String): Boolean {
    // Only the first attachment counts; false when there are none.
    if (!ObjectHelper.isEmpty(attachments))
        return ObjectHelper.isSame(attachments[0].mimeType, type)

    return false
}
