/*
 * Helpers for keeping a post's comments in step with the server: one finds a comment in a list by
 * id, the other turns a comment-create response into a Comment model.
 */
package com.garrivik.milestone.home.feedslist.state_manager;

import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.request.CommentCreateResponse;

import java.util.Date;
import java.util.List;

public class PostListStateManageUtils {

    /**
     * Returns the first comment whose id matches, ignoring case, or null for a null or empty list
     * or no match. Every comment in the list needs a non-null id.
     */
    public static Comment getCommentFromListById(List<Comment> mCommentList, String commentId) {
        if(mCommentList != null && mCommentList.size() > 0){
            for(Comment comment : mCommentList){
                if(comment.getId().equalsIgnoreCase(commentId)){
                    return comment;
                }
            }
        }

        return null;
    }

    public static Comment createNewCommentFromCommentCreateResponse(CommentCreateResponse commentCreateResponse) {
        Comment comment = null;
        // A null response gives null; otherwise get_post() must not be null, since its id is read.
        if(commentCreateResponse != null){
            comment = new Comment();
            comment.setText(commentCreateResponse.getText());
            comment.setSpotUser(commentCreateResponse.get_user());
            comment.setPostId(commentCreateResponse.get_post().getId());
            comment.setId(commentCreateResponse.get_id());
            comment.setLikesCount(commentCreateResponse.getLikes());
            // Both timestamps come from the device clock when this runs, not from the response,
            // and the like flag starts false.
            comment.setModifiedAt(new Date());
            comment.setCreatedAt(new Date());
            comment.setUserLiked(false);
            comment.setAttachments(commentCreateResponse.getAttachments());
            comment.setTemplateData(commentCreateResponse.getTemplateData());
            comment.setParentId(commentCreateResponse.getParent());
        }

        return comment;
    }
}
