/*
 * Reports a comment as spam through the feed API's group comment endpoint. The group id reaches
 * the request only if the base class found one in the post's group info.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel;
import com.garrivik.milestone.models.Post;

public class GroupCommentSpamReporter extends BaseCommentSpamReporter implements ISpamReporter {

    public GroupCommentSpamReporter(Post currentPost, String commentId) {
        super(currentPost, commentId);
    }

    void reportCommentSpam(){
        FeedApiService.getInstance().reportCommentInGroup(getReportSpamRequest());
    }

    /**
     * Deletes {@link com.garrivik.milestone.models.Post object} from database
     */
    void deletePostFromDb(String _postId) {
        // Asks for deletion by posting a delete-by-id event on the bus.
        BusProvider.getInstance().post(new ActivityPostDBSealedModel.DeletePostByID(_postId));
    }
}
