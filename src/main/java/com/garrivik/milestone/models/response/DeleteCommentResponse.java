/*
 * Pairs a deleted comment with the list of comments returned alongside it. For Jackson binding,
 * unknown JSON keys are skipped, and the object is filled through the no-argument constructor and
 * setters. The two-argument constructor builds one directly in code.
 */
package com.garrivik.milestone.models.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.Comment;

import java.util.List;

/**
 * this model class will consist of deleted comment and all comments associated with same post
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteCommentResponse {
    /**
     * Both fields stay null when the object is built by the empty constructor and the JSON lacks
     * them.
     */
    Comment deletedComment;
    List<Comment> comments;

    public DeleteCommentResponse() {
    }

    public DeleteCommentResponse(Comment deletedComment, List<Comment> comments) {
        this.deletedComment = deletedComment;
        this.comments = comments;
    }

    public Comment getDeletedComment() {
        return deletedComment;
    }

    public void setDeletedComment(Comment deletedComment) {
        this.deletedComment = deletedComment;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
