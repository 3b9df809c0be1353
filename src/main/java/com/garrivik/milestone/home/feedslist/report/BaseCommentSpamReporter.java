/*
 * Shared step for reporting a comment as spam. It fills the lazily built request with the comment
 * id, comment options and, when known, the post's group, then leaves sending to the subclass's
 * reportCommentSpam.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.models.CommentOptions;
import com.garrivik.milestone.models.Post;

import java.util.List;

public abstract class BaseCommentSpamReporter extends BaseSpamReporter implements ISpamReporter{

    public String commentId;

    public BaseCommentSpamReporter(Post currentPost, String commentId) {
        super(currentPost);
        this.commentId = commentId;
    }

    @Override
    public void reportSpam(String type) {
        // Must run before the first getReportSpamRequest call, because the request copies the type
        // only when it is built.
        setType(type);
        getReportSpamRequest().set_comment(commentId);
        CommentOptions commentOptions = new CommentOptions();
        commentOptions.setFeedPageSize(2);
        getReportSpamRequest().setCommentOptions(commentOptions);
        if(currentPost.getGroupInfo() != null && currentPost.getGroupInfo().getId() != null){
            getReportSpamRequest().set_group(currentPost.getGroupInfo().getId());
        }
        reportCommentSpam();
    }

    abstract void reportCommentSpam();

    /**
     * Reporting a comment leaves the post list untouched and returns it as given.
     */
    @Override
    public List<Post> reportSpam(List<Post> postArrayList) {
        return postArrayList;
    }

}
