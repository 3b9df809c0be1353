/*
 * Reports a single comment as spam through the feed API's comment endpoint, using the request the
 * base comment reporter prepared.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel;
import com.garrivik.milestone.models.Post;

public class CommentSpamReporter extends BaseCommentSpamReporter implements ISpamReporter{


    public CommentSpamReporter(Post currentPost, String commentId) {
        super(currentPost, commentId);
    }

    public String getCommentId() {
        return commentId;
    }

    /**
     * Takes effect on the next reportSpam call, which copies the id into the request.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    void reportCommentSpam(){
        FeedApiService.getInstance().reportComment(getReportSpamRequest());
    }

    /**
     * Deletes {@link com.garrivik.milestone.models.Post object} from database
     */
    void deletePostFromDb(String _postId) {
        // Only posts a delete-by-id event on the bus; this method does no database work itself.
        BusProvider.getInstance().post(new ActivityPostDBSealedModel.DeletePostByID(_postId));
    }
}
