package com.garrivik.milestone.models

import com.garrivik.milestone.logger.LogField

/** Name and position of a comment reply. */
class CommentReplyPayload{
    @LogField
    var name:String = ""
    /** Index of a comment, where its reply is being added or removed */
    @LogField
    var commentIndex:Int = -1
    /** Index of reply which is being added or removed, -1 when none is set */
    @LogField
    var replyIndex:Int = -1

    /**
     * commentIndex and replyIndex print as -1 when they have not been set.
     */
    override fun toString(): String {
        return "CommentReplyPayload(name='$name', commentIndex=$commentIndex, replyIndex=$replyIndex)"
    }


}
